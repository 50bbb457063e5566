/*
 * Parses a jigsaw template XML into a list of blocks, each block a list of points, and shrinks one
 * axis by the target aspect ratio. The resource-id overload opens a parser and hands it to the
 * parser overload. That overload walks the events in order: a block start tag opens a new point
 * list, each point tag appends to the current list, and a block end tag adds that list to the
 * result. On any exception it discards what it parsed and parses the fallback template resource
 * the same way.
 */
package com.nordetix.mirrorgrid.mirror.util;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class PointJigsawTemplateUtil {
	
	/**
	 * 读取template xml文件
	 * @param scale ：目标图现宽度/高度之比
	 */
	public static List<List<Point>> loadingTemplateXml(Context context,int xmlID,float scale){
		XmlPullParser xml=context.getResources().getXml(xmlID);
		return loadingTemplateXml(context, xml, scale);
	}
	
	//读取xml 中的点
	public static List<List<Point>> loadingTemplateXml(Context context,XmlPullParser xml,float scale){
		List<List<Point>> blockedPoints=new ArrayList<List<Point>>();
		List<Point> points=null;
		try {
			int evenType=xml.getEventType();
			while (evenType!=XmlPullParser.END_DOCUMENT) {
				String name=xml.getName();
				switch (evenType) {
				case XmlPullParser.START_TAG:
					if ("block".equals(name)) {
						points=new ArrayList<Point>();
					}else if ("point".equals(name)) {
						int pointX=Integer.parseInt(xml.getAttributeValue(null, "x")),pointY=Integer.parseInt(xml.getAttributeValue(null, "y"));
						Point point=new Point();
						// Only one axis is scaled, and the result is truncated to an int: scale 2
						// turns (100, 100) into (100, 50), while scale 0.5 turns it into (50,
						// 100).
						if (scale>=1) {
							point.set(pointX, (int)(pointY*(1/scale)));
						}else {
							point.set((int)(pointX*scale), pointY);
						}
						points.add(point);
					}else if ("template".equals(name)) {
						Log.e("&&&"+xml.getName(),"" + xml.getAttributeValue(null, "type"));
					}
					break;
				case XmlPullParser.END_TAG:
					if ("block".endsWith(name)) {
						blockedPoints.add(points);
					}
				default:
					break;
				}
				evenType=xml.next();
			}
		} catch (Exception e) {
			// Both lists are emptied so nothing from the failed parse reaches the result before
			// the fallback is read.
			if (points != null) {
				points.clear();
			}
			blockedPoints.clear();
			// fall back to the default template
			int id=CommonUtil.getCompentID(context.getPackageName(), "xml", "mg_three_dimen_hollow_model");
			try {
				xml	=  context.getResources().getXml(id);
				int evenType=xml.getEventType();
				while (evenType!=XmlPullParser.END_DOCUMENT) {
					String name=xml.getName();
					switch (evenType) {
					case XmlPullParser.START_TAG:
						if ("block".equals(name)) {
							points=new ArrayList<Point>();
						}else if ("point".equals(name)) {
							int pointX=Integer.parseInt(xml.getAttributeValue(null, "x")),pointY=Integer.parseInt(xml.getAttributeValue(null, "y"));
							Point point=new Point();
							if (scale>=1) {
								point.set(pointX, (int)(pointY*(1/scale)));
							}else {
								point.set((int)(pointX*scale), pointY);
							}
							points.add(point);
						}else if ("template".equals(name)) {
							Log.e("&&&"+xml.getName(),"" + xml.getAttributeValue(null, "type"));
						}
						break;
					case XmlPullParser.END_TAG:
						if ("block".endsWith(name)) {
							blockedPoints.add(points);
						}
					default:
						break;
					}
					evenType=xml.next();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			
		}
		return blockedPoints;
	}
	
	
	
}
