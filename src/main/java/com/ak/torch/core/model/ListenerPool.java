/*
 * Keeps a list of ad models without duplicates and hands them out in turn, round-robin, through
 * next(). The list is synchronized, and the null checks re-create it if the field is ever null.
 */
package com.ak.torch.core.model;

import com.ak.torch.base.model.BaseAdModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ListenerPool {
    private int cursor = 0;
    private List listeners = Collections.synchronizedList(new ArrayList());

    public List getListeners() {
        if (listeners == null) {
            listeners = Collections.synchronizedList(new ArrayList());
        }
        return listeners;
    }

    public void addListener(BaseAdModel model) {
        if (listeners == null) {
            listeners = Collections.synchronizedList(new ArrayList());
        }
        if (!listeners.contains(model)) {
            listeners.add(model);
        }
    }

    public void removeListener(BaseAdModel model) {
        if (listeners != null && listeners.size() > 0) {
            listeners.remove(model);
        }
    }

    public BaseAdModel next() {
        try {
            BaseAdModel result = null;
            if (listeners != null && listeners.size() > 0) {
                // With 3 models and cursor 2, next() returns index 2 and leaves cursor at 3; the
                // following call resets it to 0. An empty list gives null.
                if (cursor < 0 || cursor >= listeners.size()) {
                    cursor = 0;
                }
                int current = cursor++;
                if (current < listeners.size()) {
                    result = (BaseAdModel) listeners.get(current);
                } else {
                    cursor = 0;
                    result = (BaseAdModel) listeners.get(cursor);
                }
            }
            return result;
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }
}
