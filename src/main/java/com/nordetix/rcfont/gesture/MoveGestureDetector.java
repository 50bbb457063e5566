package com.nordetix.rcfont.gesture;

/**
 * The type of the unused move detector fields of RelativeWatermarkWrapper and WatermarkWrapper: nothing creates
 * one, so it has no members.
 */
public class MoveGestureDetector {
}
