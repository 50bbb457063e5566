/*
 * Keeps one shared controller that places watermark views inside a touch-handling parent layout
 * and tracks adds, removals and swaps for undo and redo. addWatermark checks the count limit,
 * wires the layout in as touch and click handler, positions the view with layout params, records
 * its id by category, selects it and notifies the change listener and callback. Undo and redo go
 * through a history helper, which getInstance creates, and replace and swap show, hide or reorder
 * views at given positions. retainWatermark snapshots the children so init(layout) can re-add them
 * to a newly bound layout. Each wrapper view's tag holds a list of action words appended on add,
 * remove and swap.
 */
package com.nordetix.rcfont.widget.watermark;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nordetix.rcfont.widget.TouchParentLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

public class CustomeWatermarkController
{
	protected static final String TAG = "CustomeWatermarkController";
	/**
	 * Single shared instance; uninstall drops it and the next getInstance builds a fresh one.
	 */
	private static CustomeWatermarkController INSTANCE = null;
	/**
	 * Most children the layout may hold. With 21 children a further add is skipped, though
	 * beforeChanged(null) has already been called.
	 */
	public static int SIZE_LIMIT = 21 ;
 
	private WatermarkHistoryHelper helper;

	private TouchParentLayout watermarkGrand;
	/**
	 * Font name per text watermark, written by setTextWatermarkFont and cleared by clearAll.
	 */
	private HashMap<WatermarkWrapperInterface, String> textWatermarkFontMap = null;
	@Deprecated
	private HashMap<WatermarkWrapperGenerator.Category, List<Integer>> ids = new HashMap<WatermarkWrapperGenerator.Category, List<Integer>>();

	@Deprecated
	private Stack<WatermarkWrapperInterface> backWatermark = new Stack<WatermarkWrapperInterface>();

	@Deprecated
	private Stack<WatermarkWrapperInterface> recycleBinWatermark = new Stack<WatermarkWrapperInterface>();

	private WatermarkCallback callback;

	/**
	 * Factor applied to the visual sizes; nothing in this class changes it from 1.
	 */
	private float grandScale = 1;
	
	/**
	 * Children snapshot taken by retainWatermark and re-added by restoreWatermark.
	 */
	private List<WatermarkWrapperInterface> history = new ArrayList<WatermarkWrapperInterface>();
	
	/**
	 * Whether something was selected at snapshot time; restoring then selects the topmost (last)
	 * child, not necessarily the same one.
	 */
	private boolean selected = false;
	private CustomeWatermarkController()
	{
		textWatermarkFontMap = new HashMap<WatermarkWrapperInterface, String>();
	}
	
	/**
	 * getInstance calls this on every access, so the helper exists after the first getInstance and
	 * is built only once per instance.
	 */
	private void init(){
		if(helper == null){
			helper = new WatermarkHistoryHelper(this);
		}
	}
	
	public static synchronized CustomeWatermarkController getInstance()
	{
		if (INSTANCE == null)
		{
			INSTANCE = new CustomeWatermarkController();
		}
		INSTANCE.init();
		return INSTANCE;
	}

	public void setCallback(WatermarkCallback callback)
	{
		this.callback = callback;
	}

	/**
	 * ids is cleared but restored views are not saved again, so local id generation restarts from
	 * the category base.
	 */
	public void init(TouchParentLayout watermarkGrand)
	{
		this.watermarkGrand = watermarkGrand;
		ids.clear();
		restoreWatermark();
	}

	public int getGrandVisualHeight()
	{
		// Truncates toward zero, e.g. height 801 at scale 0.5 gives 400.
		return (int)(getGrandHeight() * grandScale) ;
	}

	public int getGrandVisualWidth()
	{
		return (int) (getGrandWidth() * grandScale) ;
	}

	public int getGrandHeight()
	{
		return watermarkGrand.getHeight();
	}

	public int getGrandWidth()
	{
		return watermarkGrand.getWidth();
	}

	public int getMeasuredGrandHeight()
	{
		return watermarkGrand.getMeasuredHeight();
	}

	public int getMeasuredGrandWidth()
	{
		return watermarkGrand.getMeasuredWidth();
	}

	public int getBaseSize()
	{
		// Shorter side of the layout, e.g. 1080 by 1920 gives 1080.
		int h = getGrandHeight();
		int w = getGrandWidth();
		return Math.min(h, w);
	}

	/**
	 * Holds one listener; each call replaces the previous one.
	 */
	private WatermarkHistoryHelper.WatermarkChangeListener listener;
	public void addWatermarkChangedListener(WatermarkHistoryHelper.WatermarkChangeListener listener){
		this.listener = listener;
	}
	
	
	public void addWatermark(WatermarkWrapperInterface watermarkWrapper)
	{
		if(listener!=null){
			listener.beforeChanged(null);
		}
		int totalSize = getTotalSize();
		if (totalSize < SIZE_LIMIT)
		{
			// Appended last, so it is drawn on top; position is its index, the old child count.
			int position = addWatermarkView(watermarkWrapper);
			saveId(watermarkWrapper.getCategoryId(), watermarkWrapper.getWatermarkId());
			setTargetSelected(watermarkWrapper);
			if(listener!=null){
				listener.onChanged(watermarkWrapper,position);
			}
			if (callback != null)
			{
				callback.onWatermarkNumberChanged();
			}
		}
	}

	private int addWatermarkView(WatermarkWrapperInterface watermarkWrapper)
	{
		int childCount = watermarkGrand.getChildCount() ;
		addWatermarkView(childCount, watermarkWrapper);
		return childCount;
	}

	private void addWatermarkView(int index, WatermarkWrapperInterface watermarkWrapper)
	{

		View wrapperView = watermarkWrapper.getWrapperView();
		// The layout handles dragging and rotating by touch and delete and edit by click.
		wrapperView.setOnTouchListener(watermarkGrand);
		
		View rotateView = watermarkWrapper.getRotateView();
		if(rotateView!=null){
			rotateView.setOnTouchListener(watermarkGrand);
		}
		
		View deleteView = watermarkWrapper.getDeleteView();
		if(deleteView!=null){
			deleteView.setOnClickListener(watermarkGrand);
		}
		
		View editView = watermarkWrapper.getEditView();
		if(editView!=null){
			editView.setOnClickListener(watermarkGrand);
		}
		// Handles stay hidden until the layout selects the wrapper.
		setWatermarkControlViewVisible(watermarkWrapper, false);
		
		
		RelativeLayout.LayoutParams lp = createLayoutParams(wrapperView, watermarkWrapper.getInitX(), watermarkWrapper.getInitY());
		// The tag list is created on the first add and reused afterwards, so a re-added view keeps
		// its action log.
		List<String> list = (List<String>) wrapperView.getTag() ;
		if(list==null){
			list = new ArrayList<String>();
			wrapperView.setTag(list);
		}
		list.add("add");
		watermarkGrand.addView(wrapperView, index, lp);
	}
	
	/**
	 * Always returns true; the listener gets the index the view had, or -1 from indexOfChild if it
	 * was not a child.
	 */
	public boolean removeWatermark(WatermarkWrapperInterface watermarkWrapper)
	{
		if(listener!=null){
			listener.beforeChanged(watermarkWrapper);
		}
		int indexOfChild = removeWatermarkView(watermarkWrapper);
		removeId(watermarkWrapper.getCategoryId(), watermarkWrapper.getWatermarkId());
		if(listener!=null){
			listener.onChanged(null,indexOfChild);
		}
		if (callback != null)
		{
			callback.onWatermarkNumberChanged();
		}

		return true;
	}
 
 
	public void retainWatermark(){
		history.clear();
		int childCount = watermarkGrand.getChildCount();
		for(int i=0;i<childCount;i++){
			View child = watermarkGrand.getChildAt(i);
			history.add((WatermarkWrapperInterface) child);
		}
		// The helper's history views are detached from any parent, since Android refuses to add a
		// view that still has one.
		List<WatermarkWrapperInterface> historyWatermarks = helper.getHistoryWatermarks();
		if(historyWatermarks!=null){
			for(WatermarkWrapperInterface e :historyWatermarks){
				View wrapperView = e.getWrapperView();
				ViewGroup parent = (ViewGroup) wrapperView.getParent();
				if(parent!=null){
					parent.removeView(wrapperView);
				}
			}
		}
		
		
		// Must run while the layout is still bound.
		selected = getCurrentSelect()!=null;
	}

	private void restoreWatermark(){
		// Does nothing until a layout is bound.
		if(watermarkGrand!=null){
			if(history!=null){
				for(WatermarkWrapperInterface e :history){
					addWatermarkView(e);
				} 
				if(selected){
					setTargetSelected();
				}
			}
		}
	}
 
	/**
	 * Only notifies; the actual reordering is done by swap.
	 */
	public void swapWatermark(int beforeIndex,WatermarkWrapperInterface before ,int afterIndex,	WatermarkWrapperInterface after){
		if(callback!=null){
			callback.onWatermarkNumberChanged();
		}
		if(listener!=null){
			listener.onSwaped(beforeIndex,before,afterIndex,after);
		}
	}
	
	private int removeWatermarkView(WatermarkWrapperInterface watermarkWrapper)
	{
		View wrapperView = watermarkWrapper.getWrapperView() ;
		// Index is read before removal so undo can put the view back in the same slot.
		int indexOfChild = watermarkGrand.indexOfChild(wrapperView);
		watermarkGrand.removeView(wrapperView);
		((List<String>) wrapperView.getTag()).add("remove") ;
		return indexOfChild ;
	}

	private void removeWatermarkView(int index)
	{
		View childAt = watermarkGrand.getChildAt(index);
		((List<String>)childAt.getTag()).add("remove");
		watermarkGrand.removeViewAt(index);
	}
	
	
	void replace(int index,WatermarkWrapperInterface before,WatermarkWrapperInterface after){
		// shows before at index in place of after (either may be none): undo and redo of an add or a remove
		if(after!=null){
			// Deselecting first keeps the layout from pointing at a detached view. The index is
			// clamped, e.g. index 5 with 3 children appends at 3.
			if(getCurrentSelect()==after){
				clearAllSelectedWatermark();
			}
			removeWatermarkView(after);
		}
		if(before!=null){
			addWatermarkView(Math.min(index,watermarkGrand.getChildCount()),before);
		}
	}
	
	void swap(int indexBefore,WatermarkWrapperInterface before,int indexAfter,WatermarkWrapperInterface after){
		watermarkGrand.removeView(before.getWrapperView());
		watermarkGrand.removeView(after.getWrapperView());
		// Both views are out, so the lower index is inserted first and the second insert is not
		// shifted: with before at 3 and after at 1, after goes to 1, then before to 3.
		if(indexBefore>indexAfter){
			watermarkGrand.addView(after.getWrapperView(),indexAfter);
			watermarkGrand.addView(before.getWrapperView(),indexBefore);
		}else{
			watermarkGrand.addView(before.getWrapperView(),indexBefore);
			watermarkGrand.addView(after.getWrapperView(),indexAfter);
		}
		((List<String>) before.getWrapperView().getTag()).add("swap");
		((List<String>) after.getWrapperView().getTag()).add("swap");
		int childCount = watermarkGrand.getChildCount();
		// The topmost child becomes selected, whichever view it is.
		WatermarkWrapperInterface last = (WatermarkWrapperInterface) watermarkGrand.getChildAt(childCount-1);
		setTargetSelected(last);
	}
	
	private RelativeLayout.LayoutParams createLayoutParams(View wrapperView, float initX, float initY)
	{
		RelativeLayout.LayoutParams lp = null;
		int grandWidth = getMeasuredGrandWidth();
		int grandHeight = getMeasuredGrandHeight();
		if (grandWidth > 0 && grandHeight > 0)
		{
			// The wrapper view must be a ViewGroup for this cast.
			ViewGroup g = (ViewGroup) wrapperView;
			ViewGroup.LayoutParams layoutParams = g.getLayoutParams();
			if (wrapperView.getMeasuredWidth() <= 0 || wrapperView.getMeasuredHeight() <= 0)
			{
				int w = ViewGroup.LayoutParams.WRAP_CONTENT;
				int h = ViewGroup.LayoutParams.WRAP_CONTENT;
				if (layoutParams == null)
				{
					wrapperView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
				}else{
					w = layoutParams.width;
					h = layoutParams.height;
				}
				// wrap or match content (a negative size) is measured unbounded, not as an exact size
				wrapperView.measure(View.MeasureSpec.makeMeasureSpec(Math.max(w, 0), w < 0 ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(Math.max(h, 0), h < 0 ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY));
			}

			int x = 0;
			int y = 0;
			if (wrapperView.getMeasuredWidth() <= 0)
			{
				// Unmeasured views are centered as if 50 px wide, e.g. (1080 - 50) / 2 = 515.
				x = (grandWidth - 50) / 2;
			}
			else
			{
				// For example a 200 px view in a 1080 px layout gets x = 440.
				x = (grandWidth - wrapperView.getMeasuredWidth()) / 2;
			}
			if (wrapperView.getMeasuredHeight() <= 0)
			{
				y = (grandHeight - 50) / 2;
			}
			else
			{
				y = (grandHeight - wrapperView.getMeasuredHeight()) / 2;
			}

			// -1 on both axes means no initial position was given
			if (initX != -1 || initY != -1)
			{
				// A given position wins even if only one axis was given; the other axis then takes
				// the value -1.
				x = (int) initX;
				y = (int) initY;
			}

			// Margins place the view from the layout's top-left corner.
			lp = newLayoutParams(x, y);
		}
		else if (initX != -1 || initY != -1)
		{
			// not laid out yet (the picture came first): the position given needs no size
			lp = newLayoutParams((int) initX, (int) initY);
		}
		else
		{
			// No size and no position: let RelativeLayout center it.
			lp = newLayoutParams();
		}
		return lp;
	}

	public int getTotalSize()
	{
		// Zero before a layout is bound.
		return watermarkGrand == null ? 0 : watermarkGrand.getChildCount() ;
	}
	
	public boolean canUndo(){
		return helper.canUndo();
	}
	
	public boolean canRedo(){
		return helper.canRedo();
	}
	
	@Deprecated
	public int getRecycleSize()
	{
		return recycleBinWatermark.size();
	}

	public WatermarkWrapperInterface getCurrentSelect()
	{
		return watermarkGrand != null ? watermarkGrand.getCurrentSelect() : null;
	}

	public void clearAllSelectedWatermark()
	{
		watermarkGrand.clearAllSelect(); 
	}

	@Deprecated
	private void pushWatermark(WatermarkWrapperInterface wrapper)
	{
		backWatermark.push(wrapper);

		// Drops the oldest entries from the bottom so at most SIZE_LIMIT remain.
		while (backWatermark.size() > SIZE_LIMIT)
		{
			backWatermark.remove(0);
		}
		if (callback != null)
		{
			callback.onWatermarkNumberChanged();
		}
	}

	@Deprecated
	private void clearRecycleStack()
	{
		recycleBinWatermark.clear();
	}

	@Deprecated
	private WatermarkWrapperInterface popWatermark()
	{
		WatermarkWrapperInterface wwi = null;
		if (!backWatermark.isEmpty())
		{
			wwi = backWatermark.pop();
			recycleBinWatermark.push(wwi);
			if (callback != null)
			{
				callback.onWatermarkNumberChanged();
			}
		}
		return wwi;
	}

	
	
	/**
	 * The helper changes the views; the callback then refreshes the count.
	 */
	public void undo(){
		helper.undo();
		if(callback!=null){
			callback.onWatermarkNumberChanged();
		}
	}
	
	public void redo(){
		helper.redo();
		if(callback!=null){
			callback.onWatermarkNumberChanged();
		}
	}

	/**
	 * Needs a bound layout; resets every store, the helper's history and the retained snapshot.
	 */
	public void clearAll()
	{
		textWatermarkFontMap.clear();
		ids.clear();
		recycleBinWatermark.clear();
		backWatermark.clear();
		helper.clearHistory();
		watermarkGrand.removeAllViews();
		if (callback != null)
		{
			callback.onWatermarkNumberChanged();
		}
		history.clear();
		selected = false;
	}

	public void uninstall()
	{
		// Only the static reference is cleared; anyone holding this object can still use it.
		INSTANCE = null;
	}

	public interface WatermarkCallback
	{
		public void onWatermarkNumberChanged();
	}

	private void saveId(WatermarkWrapperGenerator.Category category, int id)
	{
		List<Integer> idListOfACategory = ids.get(category);
		if (idListOfACategory == null)
		{
			idListOfACategory = new ArrayList<Integer>();
			ids.put(category, idListOfACategory);
		}
		idListOfACategory.add(Integer.valueOf(id));
	}

	private void removeId(WatermarkWrapperGenerator.Category category, int id)
	{
		List<Integer> idListOfACategory = ids.get(category);
		if (idListOfACategory != null)
		{
			idListOfACategory.remove(Integer.valueOf(id));
		}
	}

	/**
	 * Returns -1 for non-local categories, otherwise the category base when none are saved, or
	 * last saved id plus one, e.g. [7, 8] gives 9, and after removing 8 gives 8.
	 */
	public int generateNextIdForLocal(WatermarkWrapperGenerator.Category category)
	{
		int i = -1;
		if (!category.isLocal()) { return i; }
		List<Integer> idListOfACategory = ids.get(category);
		if (idListOfACategory == null || idListOfACategory.size() == 0)
		{
			i = category.getCategoryInt();
		}
		else
		{
			Integer lastId = idListOfACategory.get(idListOfACategory.size() - 1);
			i = lastId + 1;
		}
		return i;
	}

	public void setWatermarkControlViewVisible(WatermarkWrapperInterface wrapper,boolean visible){
		wrapper.setDecorViewVisible(visible);
	}
	
	public void setTargetSelected(WatermarkWrapperInterface wrapper)
	{
		watermarkGrand.setCurrentSelect(wrapper);
	}

	public void setTargetSelected()
	{
		// With no children the lookup at index -1 yields null.
		WatermarkWrapperInterface watermark = (WatermarkWrapperInterface) watermarkGrand.getChildAt(watermarkGrand
				.getChildCount() - 1);
		watermarkGrand.setCurrentSelect(watermark);
	}

	public void setTextWatermarkFont(WatermarkWrapperInterface watermark, String fontName)
	{
		textWatermarkFontMap.put(watermark, fontName);
	}

	private RelativeLayout.LayoutParams newLayoutParams(int leftMargin, int lopMargin)
	{
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = leftMargin;
		// The second parameter is the top margin.
		lp.topMargin = lopMargin;
		return lp;
	}

	private RelativeLayout.LayoutParams newLayoutParams()
	{
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Centering is used only when neither a size nor a position is known.
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		return lp;
	}
}
