/*
 * Keeps a chat RecyclerView scrolled to its newest item when the view gets shorter, and removes
 * duplicate entries from lists in place.
 */
package com.dj.health.tools;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.health.adapter.ChatAdapter;
import com.dj.health.bean.ChatBeanItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class RecyclerViewUtil {

    public static void addOnLayoutChange(RecyclerView listview, BaseQuickAdapter adapter) {
        listview.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Reacts only when the bottom edge moves up, for example when a soft keyboard
                // shrinks the list.
                if (bottom < oldBottom) {
                    // Posting defers the scroll until the current layout pass has finished.
                    listview.post(new Runnable() {
                        @Override
                        public void run() {
                            if (adapter.getItemCount() > 0) {
                                if (adapter instanceof ChatAdapter) {
                                    ChatAdapter chatAdapter = (ChatAdapter) adapter;
                                    // When isScroll is false the first shrink does not scroll and
                                    // only sets the flag, so scrolling starts from the next
                                    // shrink. Other adapter types never scroll.
                                    if (chatAdapter.isScroll) {
                                        listview.smoothScrollToPosition(adapter.getItemCount() - 1);
                                    } else {
                                        chatAdapter.setScroll(true);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * Keeps the first copy of each item as judged by ChatBeanItem's equals and hashCode, then
     * refills the same list and returns it. Example: [a, b, a, c] becomes [a, b, c].
     */
    public static List<ChatBeanItem> removeDuplicteChatData(List<ChatBeanItem> items) {
        Set<ChatBeanItem> set = new HashSet<>();
        List<ChatBeanItem> newList = new ArrayList<>();
        for (Iterator<ChatBeanItem> iter = items.iterator(); iter.hasNext(); ) {
            ChatBeanItem element = iter.next();
            if (set.add(element))
                newList.add(element);
        }
        items.clear();
        items.addAll(newList);
        return items;
    }


    /**
     * Does the same for any type using LinkedHashSet, which keeps first-seen order; the list
     * passed in is changed and returned.
     */
    public static <T> List<T> removeDuplicate(List<T> list) {
        LinkedHashSet<T> set = new LinkedHashSet<T>(list.size());
        set.addAll(list);
        list.clear();
        list.addAll(set);
        return list;
    }

}
