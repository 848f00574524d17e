/*
 * Keeps one WatchRecordProgram row per watched series or standalone element, using the com.orm
 * model helpers. saveOrUpdate deletes every row matching the key and then inserts a fresh copy
 * built from the WatchRecord, so the newest record replaces older ones. Paging lists rows newest
 * first by id.
 */
package com.dralador.xueersi.util;

import android.text.TextUtils;

import com.orm.query.Select;
import com.dralador.xueersi.data.model.WatchRecord;
import com.dralador.xueersi.data.model.WatchRecordProgram;

import java.util.List;

public class WatchRecordProgramSqliteUtils {
    private WatchRecordSqliteUtil watchRecordSqliteUtil =new WatchRecordSqliteUtil();
    public void saveOrUpdate(WatchRecord watchRecord) {
        List<WatchRecordProgram> watchRecordPrograms=null;
        // Series entries are matched on programId/programType through the element_id/element_type
        // columns, so this lookup depends on copyWatchRecordProgram storing the series id in those
        // columns.
        if (watchRecord.programId > 0 && !TextUtils.isEmpty(watchRecord.programType)) {   //属于剧集时按剧集id和类型查找
            watchRecordPrograms=findByElementIdAndElementType(watchRecord.programId, watchRecord.programType);
        } else{  //否则按照自己的信息查找
            watchRecordPrograms=findByElementIdAndElementType(watchRecord.elementId, watchRecord.elementType);
        }
        if (watchRecordPrograms != null && watchRecordPrograms.size() > 0) {
            for (WatchRecordProgram watchRecordProgram:watchRecordPrograms){  //删除已有的全部记录
                watchRecordProgram.delete();
            }
        }
        // A new row is always inserted, so its id is the highest and findAllPage's id-descending
        // order lists it first.
        WatchRecordProgram watchRecordProgram = new WatchRecordProgram();
        watchRecordProgram.copyWatchRecordProgram(watchRecord);
        watchRecordProgram.save();
    }

    public List<WatchRecordProgram> findByElementIdAndElementType(int elementId, String elementType) {
        return WatchRecordProgram.find(WatchRecordProgram.class, "element_id = ? and element_type = ?", String.valueOf(elementId), elementType);
    }

    /**
     * page is 1-based and must be at least 1: page 3 with pageSize 10 builds the limit string
     * "20,10", skipping 20 rows.
     */
    public List<WatchRecordProgram> findAllPage(int page, int pageSize) {
        return Select.from(WatchRecordProgram.class)
                .limit((page - 1) * pageSize + "," + pageSize).orderBy("id desc").list();
    }
    public int getTotalCount() {
        // The long count is cast to int.
        return (int) WatchRecordProgram.count(WatchRecordProgram.class);
    }
}
