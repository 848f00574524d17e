/*
 * Stores the user's collected items as CollectContent rows through the Sugar ORM record API, keyed
 * by element_id, and toggles, checks, counts and pages them.
 */
package com.dralador.xueersi.util;

import com.orm.query.Select;
import com.dralador.xueersi.data.model.CollectContent;

import java.util.List;

public class CollectUtil {

    /**
     * Works as a toggle. If no row exists for this element, the given object is saved and
     * returned. If one or more rows exist, every matching row is deleted and a new unsaved
     * CollectContent is returned in its place.
     */
    public static CollectContent collectOrUnCollect(CollectContent content) {
        List<CollectContent> list = CollectContent.find(CollectContent.class, "element_id = ?",
                String.valueOf(content.elementId));
        if (list == null || list.size() == 0) {
            content.save();
        } else {
            CollectUtil.deletebyElementId(content.elementId);
            content = new CollectContent();
        }
        return content;
    }

    public static List<CollectContent> getCollectContentList() {
        return CollectContent.listAll(CollectContent.class);
    }
    /**根据elementID来删除收藏的内容**/
    public static void deletebyElementId(int elementId) {
        List<CollectContent> list = CollectContent.find(CollectContent.class, "element_id = ?", elementId + "");
        for(CollectContent content : list) {
            content.delete();
        }
    }

    public static List<CollectContent> getContentByElementId(int elementId) {
        return CollectContent.find(CollectContent.class, "element_id = ?",
                String.valueOf(elementId));
    }

    public static boolean isCollected(int elementId) {
        List<CollectContent> list = CollectContent.find(CollectContent.class, "element_id = ?", String.valueOf(elementId));

        if(list != null && list.size() > 0 ){
            return true;
        }
        return false;
    }

    public static int getTotalCount() {
        return (int) CollectContent.count(CollectContent.class);
    }

    /**
     * Pages start at 1 and the limit is written as offset,size: pageNum 3 with pageSize 6 gives
     * 12,6, which is the 13th to 18th rows with the highest ids first.
     */
    public static List<CollectContent> findByPage(int pageNum, int pageSize, int count) {
        return Select.from(CollectContent.class)
                .limit((pageNum - 1) * pageSize + "," + pageSize)
                .orderBy("id desc")
                .list();
    }

}
