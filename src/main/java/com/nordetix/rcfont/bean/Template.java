/*
 * Parses a JSON template description into a serializable Template holding its overall size,
 * background, flags, a list of text blocks and a list of small image stickers. The static
 * getTemplateInfo builds a fresh instance, reads the top-level keys, and then walks the "text" and
 * "small_arrays" arrays into the nested TextBean and SmallArraysBean holders. Every key read with
 * a get call must be present, or a JSONException propagates and no Template is returned; only
 * "roation" and "has_category" are optional. The remaining methods are plain accessors over the
 * parsed values.
 */
package com.nordetix.rcfont.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模版实体类，这个是所有的封装模版的类，
 * 里面嵌套了很多其它的内部类
 *
 */
public class Template implements Serializable{

    /**
     * Overall template width and height, read from the top-level "w" and "h" keys.
     */
    private int w;
    private int h;
    private String background;
    private boolean is_local;
    private boolean has_img_sticker;
    
    /**
     * Stays null until setText is called; after getTemplateInfo it is always a non-null list,
     * possibly empty.
     */
    private List<TextBean> text;

    /**
     * Also null until set; getTemplateInfo always sets a list, which is empty when the sticker
     * flag is false.
     */
    private List<SmallArraysBean> small_arrays;

    /**
     * 这里是解析模版中的config信息
     * 此处的json应该对应网络返回的模版的具体形式
     * @param json
     * @return
     * @throws JSONException
     */
    public static Template getTemplateInfo(String json) throws JSONException{
    	Template info = new Template();
    	
    	// A malformed string fails here with JSONException before any field is read.
    	JSONObject jsonObject = new JSONObject(json);
    	int w = jsonObject.getInt("w");//模版总的宽度
    	int h = jsonObject.getInt("h");//模版总的高度
    	
    	boolean has_img_sticker = jsonObject.getBoolean("has_img_sticker");
    	String background = jsonObject.getString("background");
    	boolean is_local = jsonObject.getBoolean("is_local");

    	boolean has_small_sticker = jsonObject.getBoolean("has_img_sticker");
    	info.setW(w);
    	info.setH(h);
    	info.setBackground(background);
    	info.setLocal(is_local);
        info.setHas_img_sticker(has_img_sticker);
        info.setHas_img_sticker(has_small_sticker);

    	JSONArray arr = jsonObject.getJSONArray("text");//参考网络返回的json格式
    	// Both arrays are fetched unconditionally, so "small_arrays" must exist in the JSON even
    	// when no stickers will be parsed.
    	JSONArray smallSiticerArrays = jsonObject.getJSONArray("small_arrays");//参考网络返回的json格式

    	// Lists are filled locally and attached only at the end, so a failure midway leaves
    	// nothing half-built to the caller.
    	List<TextBean> tbList = new ArrayList<TextBean>();
        List<SmallArraysBean> smallList = new ArrayList<SmallArraysBean>();
    	for (int i = 0; i < arr.length(); i++) {
			JSONObject json2 = arr.getJSONObject(i);
			
			int _w = json2.getInt("w");
			int _h = json2.getInt("h");
			double x_left = json2.getDouble("x_left");
			double y_top = json2.getDouble("y_top");
			String font_name = json2.getString("font_name");
			String textColor = json2.getString("text_color");
			// A '!' in the content marks a line break, so "Hello!World" becomes two lines, "Hello"
			// and "World".
			String content = json2.getString("content").replace("!","\n");
			double font_size = json2.getDouble("font_size");
            // Rotation is optional and defaults to 0 when the key is missing.
            int roation = 0;
            if (json2.has("roation")){
                roation = json2.getInt("roation");
            }
            // Gravity is stored as the raw integer from the JSON, with no range check here.
            int gravity = json2.getInt("gravity");
			TextBean tb = new TextBean();
			tb.setRoation(roation);
			tb.setW(_w);
			tb.setH(_h);
			tb.setX_left(x_left);
			tb.setY_top(y_top);
			tb.setText_color(textColor);
			tb.setContent(content);
			tb.setFontName(font_name);
			tb.setFontSize(font_size);
            tb.setGravity(gravity);
			tbList.add(tb);
		}
    	// When this flag is false the loop is skipped, smallList stays empty, and the sticker
    	// entries in the array are ignored.
    	if (has_small_sticker) {
            for (int i = 0; i < smallSiticerArrays.length(); i++) {
                JSONObject json2 = smallSiticerArrays.getJSONObject(i);
                double small_w = json2.getDouble("small_w");
                double small_h = json2.getDouble("small_h");
                double x_left = json2.getDouble("x_left");
                double y_top = json2.getDouble("y_top");
                String image_path = json2.getString("image_path");

                SmallArraysBean sab = new SmallArraysBean();
                sab.setSmall_w(small_w);
                sab.setSmall_h(small_h);
                sab.setX_left(x_left);
                sab.setY_top(y_top);
                sab.setImage_path(image_path);
                // Without the key, has_category keeps its default of false.
                if (json2.has("has_category")){
                    sab.setHas_category(json2.getBoolean("has_category"));
                }
                smallList.add(sab);
            }
        }
        // Both lists are handed over by reference, so callers that mutate what getText or
        // getSmallArrays return change this Template.
        info.setSmallArrays(smallList);
    	info.setText(tbList);
    	return info;
    }
    
    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public boolean isLocal() {
        return is_local;
    }

    public void setLocal(boolean is_local) {
        this.is_local = is_local;
    }

    public boolean isHas_img_sticker() {
        return has_img_sticker;
    }

    public void setHas_img_sticker(boolean has_img_sticker) {
        this.has_img_sticker = has_img_sticker;
    }

    public List<TextBean> getText() {
        return text;
    }

    public void setText(List<TextBean> text) {
        this.text = text;
    }

    public List<SmallArraysBean> getSmallArrays() {
        return small_arrays;
    }

    public void setSmallArrays(List<SmallArraysBean> small_arrays) {
        this.small_arrays = small_arrays;
    }
    
    /**
     * One text block of the template: integer size, fractional left and top position, font,
     * colour, content and alignment values as read from one "text" entry.
     */
    public static class TextBean implements Serializable {

        private int w;
        private int h;
        private double x_left;
        private double y_top;
        private double font_size;
        private String font_name;
        private String text_color;
        private String content;
        private int gravity;
        /**
         * Holds 0 when the source entry had no "roation" key.
         */
        private int roation;

        public int getRoation() {
            return roation;
        }

        public void setRoation(int roation) {
            this.roation = roation;
        }

        public int getGravity() {
            return gravity;
        }

        public void setGravity(int gravity) {
            this.gravity = gravity;
        }

        public int getW() {
            return w;
        }

        public void setW(int w) {
            this.w = w;
        }

        public int getH() {
            return h;
        }

        public void setH(int h) {
            this.h = h;
        }

        public double getX_left() {
            return x_left;
        }

        public void setX_left(double x_left) {
            this.x_left = x_left;
        }

        public double getY_top() {
            return y_top;
        }

        public void setY_top(double y_top) {
            this.y_top = y_top;
        }

        public double getFontSize() {
            return font_size;
        }

        public void setFontSize(double font_size) {
            this.font_size = font_size;
        }

        public String getFontName() {
            return font_name;
        }

        public void setFontName(String font_name) {
            this.font_name = font_name;
        }

        public String getText_color() {
            return text_color;
        }

        public void setText_color(String text_color) {
            this.text_color = text_color;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
    
    /**
     * One small image sticker: fractional size and position plus an image path, read from one
     * "small_arrays" entry.
     */
    public static class SmallArraysBean implements Serializable {
        private double small_w;
        private double small_h;
        private double x_left;
        private double y_top;
        private String image_path;
        /**
         * False unless the source entry carried "has_category".
         */
        private boolean has_category;
        public boolean isHas_category() {
			return has_category;
		}

		public void setHas_category(boolean has_category) {
			this.has_category = has_category;
		}

		public double getSmall_w() {
            return small_w;
        }

        public void setSmall_w(double small_w) {
            this.small_w = small_w;
        }

        public double getSmall_h() {
            return small_h;
        }

        public void setSmall_h(double small_h) {
            this.small_h = small_h;
        }

        public double getX_left() {
            return x_left;
        }

        public void setX_left(double x_left) {
            this.x_left = x_left;
        }

        public double getY_top() {
            return y_top;
        }

        public void setY_top(double y_top) {
            this.y_top = y_top;
        }

        public String getImage_path() {
            return image_path;
        }

        public void setImage_path(String image_path) {
            this.image_path = image_path;
        }
    }

}
