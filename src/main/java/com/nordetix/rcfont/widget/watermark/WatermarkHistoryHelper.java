/*
 * Keeps an undo/redo history of watermark edits by listening to a controller's change callbacks
 * and replaying stored entries back through the controller. The listener pairs each beforeChanged
 * with the following onChanged to make one replace entry, and records swaps as entries whose two
 * indexes differ. Entries live in a bounded list with a cursor: undo steps the cursor back and
 * applies that entry, and redo applies the entry at the cursor and steps forward. A shared flag is
 * raised around each replay so the callbacks the replay triggers are not recorded again.
 */
package com.nordetix.rcfont.widget.watermark;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class WatermarkHistoryHelper {

    private EditHistory mEditHistory;
    /**
     * True only while undo or redo is calling into the controller; every listener callback checks
     * it and skips recording.
     */
    private boolean mIsUndoOrRedo = false;


    public WatermarkHistoryHelper(CustomeWatermarkController mgr) {
        mEditHistory = new EditHistory();
        // Registration happens only here, on the passed controller, while undo and redo call
        // CustomeWatermarkController.getInstance() instead.
        mgr.addWatermarkChangedListener(listener);
    }

    public void disconnect() {
    }

    private WatermarkChangeListener listener = new WatermarkChangeListener() {
        // mmBefore holds the value from the last recorded beforeChanged until onChanged uses it;
        // it is never reset, so an onChanged without a fresh beforeChanged reuses the older value.
        private WatermarkWrapperInterface mmBefore;
        private WatermarkWrapperInterface mmAfter;

        @Override
        public void beforeChanged(WatermarkWrapperInterface before) {
            if (!mIsUndoOrRedo) {
                this.mmBefore = before;
            }
        }

        @Override
        public void onChanged(WatermarkWrapperInterface after, int index) {
            if (!mIsUndoOrRedo) {
                this.mmAfter = after;
                // The three-argument constructor stores index as both indexes, which undo and redo
                // read as a replace rather than a swap.
                mEditHistory.add(new EditItem(index, mmBefore, mmAfter));
            }
        }

        @Override
        public void onSwaped(int index1, WatermarkWrapperInterface before1, int index2,
                             WatermarkWrapperInterface before2) {
            if (!mIsUndoOrRedo) {
                //index1 对应before1,
                //index2 对应before2
                EditItem item = mEditHistory.getCurrent();


                // Uses identity comparison. If the entry just before the cursor already holds the
                // same two objects in either order, it is rewritten as a swap instead of adding a
                // second entry. For example, with before A and after B, onSwaped(0, B, 3, A) turns
                // it into beforeIndex 0, index 3, before B, after A.
                if (item != null && ((item.mmBefore == before1 && item.mmAfter == before2) ||
                        (item.mmBefore == before2 && item.mmAfter == before1))) {

                    item.mmAfter = before2;
                    item.mmBefore = before1;
                    item.mmIndex = index2;
                    item.mmBeforeIndex = index1;

                } else
                    mEditHistory.add(new EditItem(index1, index2, before1, before2));

            }
        }
    };


    private final class EditItem {
        /**
         * Equal non-negative indexes mark a replace entry, and differing indexes mark a swap.
         */
        private int mmBeforeIndex = -1;
        private int mmIndex = -1;
        private WatermarkWrapperInterface mmBefore;
        private WatermarkWrapperInterface mmAfter;

        public EditItem(int beforeIndex, int afterIndex, WatermarkWrapperInterface before,
                        WatermarkWrapperInterface after) {
            this.mmBeforeIndex = beforeIndex;
            this.mmIndex = afterIndex;
            this.mmBefore = before;
            this.mmAfter = after;
        }

        public EditItem(int index, WatermarkWrapperInterface before, WatermarkWrapperInterface after) {
            this(index, index, before, after);
        }

        @Override
        public String toString() {
            // Prints watermarks by hash code, or "null", rather than by their own text.
            return "EditItem{" +
                    "mmBeforeIndex=" + mmBeforeIndex +
                    ", mmIndex=" + mmIndex +
                    ", mmBefore=" + (mmBefore == null ? "null" : mmBefore.hashCode()) +
                    ", mmAfter=" + (mmAfter == null ? "null" : mmAfter.hashCode()) +
                    '}';
        }
    }


    /**
     * change watermark so, we can add it to the history
     */
    @Deprecated
    public enum ChangeAction {
        ACTION_ADD,
        ACTION_REMOVE,
        ACTION_SWAP;
    }

    private final class EditHistory {

        /**
         * Number of entries that can be undone, kept between 0 and the list size; entries from
         * here to the end form the redo tail.
         */
        private int mmPosition = 0;
        /**
         * Default cap of 12 entries; a negative value turns trimming off.
         */
        private int mmMaxHistorySize = 12;
        private final LinkedList<EditItem> mmHistory = new LinkedList<>();

        private void clear() {
            mmPosition = 0;
            mmHistory.clear();
        }

        @SuppressWarnings("unchecked")
        private void add(EditItem command) {
            // Adding after an undo discards the redo tail. For example, with size 5 and position
            // 3, two entries are removed, the new one is appended, and position becomes 4.
            while (mmHistory.size() > mmPosition) {
                mmHistory.removeLast();
            }
            mmHistory.add(command);
            mmPosition++;

            if (mmMaxHistorySize >= 0) {
                trimHistory();
            }
        }

        /**
         * Set the maximum history size. If size is negative, then history size is only limited by the
         * device memory.
         *
         * @param maxHistorySize maximum history size
         */
        private void setMaxHistorySize(int maxHistorySize) {
            mmMaxHistorySize = maxHistorySize;
            if (mmMaxHistorySize >= 0) {
                trimHistory();
            }
        }

        /**
         * Trim history when it exceeds max history size
         */
        private void trimHistory() {
            // Drops the oldest entries and shifts the cursor to match. For example, adding a 13th
            // entry with cap 12 removes the first and moves position from 13 to 12.
            while (mmHistory.size() > mmMaxHistorySize) {
                mmHistory.removeFirst();
                mmPosition--;
            }
            // Keeps the cursor from going negative when more entries are trimmed than sat before
            // it.
            if (mmPosition < 0) {
                mmPosition = 0;
            }
        }

        private EditItem getCurrent() {
            // Peeks at the newest undoable entry without moving the cursor.
            return mmPosition == 0 ? null : mmHistory.get(mmPosition - 1);
        }

        /**
         * Traverses the history backward by one position, returns and {@link EditItem}.
         *
         * @return command
         */
        @SuppressWarnings("unchecked")
        private EditItem getPrevious() {
            EditItem command;
            if (mmPosition == 0) {
                command = null;
            } else {
                // The cursor is decremented before reading, so the returned entry becomes the
                // first entry of the redo tail.
                mmPosition--;
                command = mmHistory.get(mmPosition);
            }
            return command;
        }

        private List<EditItem> getHistory() {
            // Returns the live list, not a copy, so callers see later changes.
            return mmHistory;
        }

        /**
         * Traverses the history forward by one position, returns and {@link EditItem}.
         *
         * @return command
         */
        @SuppressWarnings("unchecked")
        private EditItem getNext() {
            EditItem command;
            // Reads the entry at the cursor, then advances, which mirrors getPrevious.
            if (mmPosition >= mmHistory.size()) {
                command = null;
            } else {
                command = mmHistory.get(mmPosition);
                mmPosition++;
            }
            return command;
        }

        @Override
        public String toString() {
            return "EditHistory [mmPosition=" + mmPosition
                    + ", mmHistory(" + mmHistory.size() + ")=" + mmHistory + "]";
        }
    }

    /**
     * watermark change interface
     */
    public interface WatermarkChangeListener {
        void beforeChanged(WatermarkWrapperInterface before);

        void onChanged(WatermarkWrapperInterface after, int afterIndex);

        void onSwaped(int index1, WatermarkWrapperInterface before1, int index2, WatermarkWrapperInterface after2);
    }


    public void undo() {
        try {
            EditItem source = mEditHistory.getPrevious();
            if (source != null) {
                CustomeWatermarkController mgr = CustomeWatermarkController.getInstance();
                int beforeIndex = source.mmBeforeIndex;
                int index = source.mmIndex;

                // Replace case: undo passes the stored before and then after to the controller,
                // and redo passes them in the reverse order.
                if (beforeIndex >= 0 && (beforeIndex == index)) {
                    mIsUndoOrRedo = true;
                    mgr.replace(index, source.mmBefore, source.mmAfter);
                    mIsUndoOrRedo = false;

                } else {
                    // A swap entry with a null watermark is skipped, but the cursor has already
                    // moved past it.
                    if (source.mmBefore != null && source.mmAfter != null) {
                        mIsUndoOrRedo = true;
                        mgr.swap(index, source.mmBefore, beforeIndex, source.mmAfter);
                        mIsUndoOrRedo = false;
                    }
                }

            }

        } catch (Exception e) {
            // Any exception from the controller, checked or not, is rethrown wrapped in a
            // RuntimeException.
            throw new RuntimeException(e);
        }
    }


    public List<WatermarkWrapperInterface> getHistoryWatermarks() {
        List<EditItem> history = mEditHistory.getHistory();
        List<WatermarkWrapperInterface> list = null;

        // The history list is never null, so a list is always returned. It spans the redo tail
        // too, and each entry adds after and then before, so one object can appear several times.
        if (history != null) {
            list = new ArrayList<>();
            for (EditItem e : history) {
                if (e.mmAfter != null) {
                    list.add(e.mmAfter);
                }
                if (e.mmBefore != null) {
                    list.add(e.mmBefore);
                }
            }

        }
        return list;
    }

    public void redo() {
        try {
            EditItem source = mEditHistory.getNext();
            if (source != null) {
                CustomeWatermarkController mgr = CustomeWatermarkController.getInstance();
                int beforeIndex = source.mmBeforeIndex;
                int index = source.mmIndex;

                if (beforeIndex >= 0 && beforeIndex == index) {
                    mIsUndoOrRedo = true;
                    mgr.replace(index, source.mmAfter, source.mmBefore);
                    mIsUndoOrRedo = false;
                } else {
                    if (source.mmBefore != null && source.mmAfter != null) {
                        mIsUndoOrRedo = true;
                        // The redo swap pairs beforeIndex with mmBefore and index with mmAfter,
                        // the reverse of the pairing undo uses.
                        mgr.swap(beforeIndex, source.mmBefore, index, source.mmAfter);
                        mIsUndoOrRedo = false;
                    }
                }

            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * check if can do redo
     */
    public boolean canRedo() {
        // Reads the cursor fields directly: redo is possible while entries remain past the cursor.
        return mEditHistory.mmPosition < mEditHistory.mmHistory.size();
    }

    /**
     * check if can do undo
     */
    public boolean canUndo() {
        return mEditHistory.mmPosition > 0;
    }

    public void clearHistory() {
        // Empties the list and resets the cursor to 0, so both canUndo and canRedo return false
        // afterwards.
        mEditHistory.clear();
    }
}
