/*
 * Delivers tagged messages from one shared helper to every registered listener and reports whether
 * any of them returned true. Listeners are called in the order they were added.
 */
package com.example.nordetix.myapplication.util;

import java.util.ArrayList;

public class MessageDeliverHelper {

    public enum LabelTag{
        FILTER_DOWNLOAD,
        FILTER_SELECT
    }

    private static MessageDeliverHelper messageDeliverHelper;

    private ArrayList<OnMessageListener> listenerList = new ArrayList<>();

    /**
     * Creates the instance on first call; later calls return the same object.
     */
    public static MessageDeliverHelper getInstance() {
        if (messageDeliverHelper == null) {
            synchronized (MessageDeliverHelper.class) {
                if (messageDeliverHelper == null) {
                    messageDeliverHelper = new MessageDeliverHelper();
                }
            }
        }
        return messageDeliverHelper;
    }

    public void addListener(OnMessageListener listener){
        listenerList.add(listener);
    }

    public void removeListener(OnMessageListener listener){
        listenerList.remove(listener);
    }

    //true if any listener returned true
    public boolean messageGo(LabelTag labelTag,Object object){
        // Every listener is called even after one returns true; with no listeners the result is
        // false.
        boolean retBoolean;
        ArrayList<Boolean> retBooleanList = new ArrayList<>();
        for (OnMessageListener listener: listenerList) {
            retBoolean = listener.onMessage(labelTag,object);
            retBooleanList.add(retBoolean);
        }
        return retBooleanList.contains(true);
    }

    public interface OnMessageListener{
        boolean onMessage(LabelTag labelTag,Object object);
    }
}
