/*
 * Shared constants naming the template modes and layout variants: integer codes separate the 2D,
 * 3D and 3D heart modes, and string keys name each layout by its sequence of panel orientations.
 */
package com.nordetix.mirrorgrid.mirror.util;

public interface TemplateType {
	/**
	 * The 3D codes sit in the 200 range, with the heart variant one above the base 3D code, apart
	 * from the 2D code at 100.
	 */
	int TEMPLATE_MODE_2D = 100;
	int TEMPLATE_MODE_3D = 200;
	int TEMPLATE_MODE_3D_HEART = 201;
    // 正反
    String TWO_RECT_NORMAL_REVERSE = "mg_two_rect_normal_reverse";
    // 反正
	String TWO_RECT_REVERSE_NORMAL = "mg_two_rect_reverse_normal";
    // 正倒
	String TWO_RECT_NORMAL_REVERSEHANDSTAND = "mg_two_rect_normal_reversehandstand";
	/**
	 * Two-panel keys whose names end in vertical; each string repeats its constant name in
	 * lowercase with an mg_ prefix.
	 */
	String TWO_RECT_HANDSTAND_NORMAL_VERTICAL = "mg_two_rect_handstand_normal_vertical";
	String TWO_RECT_NORMAL_HANDSTAND_VERTICAL = "mg_two_rect_normal_handstand_vertical";
	String TWO_RECT_NORMAL_HANDSTAND_REVERSE_VERTICAL = "mg_two_rect_normal_handstand_reverse_vertical";

    // 正反正反
	String FOUR_RECT_NARMAL_REVERSE_NARMAL_REVERSE = "mg_four_rect_narmal_reverse_narmal_reverse";
    // 反正反正
	String FOUR_RECT_REVERSE_NARMAL_REVERSE_NARMAL = "mg_four_rect_reverse_narmal_reverse_narmal";
	String FOUR_RECT_NORMAL_REVERSE_REVERSEHANDSTAND_HANDSTAND = "mg_four_rect_normal_reverse_reversehandstand_handstand";
	String FOUR_RECT_REVERSE_NORMAL_HANDSTAND_REVERSEHANDSTAND = "mg_four_rect_reverse_normal_handstand_reversehandstand";
	String FOUR_RECT_HANDSTAND_REVERSEHANDSTAND_REVERSE_NARMAL = "mg_four_rect_handstand_reversehandstand_reverse_narmal";
	String FOUR_RECT_REVERSEHANDSTAND_HANDSTAND_NARMAL_REVERSE = "mg_four_rect_reversehandstand_handstand_narmal_reverse";
	
	/**
	 * The hollow and bulge families each use the same four orientation words in four different
	 * orders.
	 */
	String HOLLOW_NORMAL_NORMAL_REVERSE_REVERSE = "mg_hollow_normal_normal_reverse_reverse";
	String HOLLOW_NORMAL_REVERSE_NORMAL_REVERSE = "mg_hollow_normal_reverse_normal_reverse";
	String HOLLOW_REVERSE_NORMAL_REVERSE_NORMAL = "mg_hollow_reverse_normal_reverse_normal";
	String HOLLOW_REVERSE_REVERSE_NORMAL_NORMAL = "mg_hollow_reverse_reverse_normal_normal";
	
	String BULGE_NORMAL_NORMAL_REVERSE_REVERSE = "mg_bulge_normal_normal_reverse_reverse";
	String BULGE_NORMAL_REVERSE_NORMAL_REVERSE = "mg_bulge_normal_reverse_normal_reverse";
	String BULGE_REVERSE_NORMAL_REVERSE_NORMAL = "mg_bulge_reverse_normal_reverse_normal";
	String BULGE_REVERSE_REVERSE_NORMAL_NORMAL = "mg_bulge_reverse_reverse_normal_normal";
	
	/**
	 * Heart keys match the 3D heart mode only by name; nothing in this interface links a key to a
	 * mode code.
	 */
	String HERAT_NORMAL_REVERSE = "mg_heart_normal_reverse";
	String HERAT_REVERSE_NORMAL = "mg_heart_reverse_normal";
}
