/*
 * Stores WatchRecord rows through the com.orm model helpers. For an episode of a series, saving
 * first deletes all rows with the same program id and type, so one row per series remains; a
 * standalone element replaces the first earlier row with its element id and type. Paging returns
 * rows newest first by id.
 */
package com.dralador.xueersi.util;

import android.text.TextUtils;

import com.orm.query.Select;
import com.dralador.xueersi.data.model.WatchRecord;

import java.util.List;

public class WatchRecordSqliteUtil {
    public void saveOrUpdate(WatchRecord watchRecord) {
        List<WatchRecord> watchRecords = findByElementIdAndElementType(watchRecord.elementId, watchRecord.elementType);
        // A series entry needs both a positive programId and a non-empty programType; otherwise
        // the record is handled as a standalone element.
        if (watchRecord.programId > 0 && !TextUtils.isEmpty(watchRecord.programType)) {   //属于剧集时删除该剧集的全部记录
            deleteSeriesAll(watchRecord.programId, watchRecord.programType);
        } else if (watchRecords != null && watchRecords.size() > 0) {
            // Only the first matching row is deleted, so any further duplicates with the same
            // element id and type stay.
            watchRecords.get(0).delete();
        }
        // Saved after the deletions, so removing the old rows never touches the record just
        // written.
        watchRecord.save();
    }

    //$1:剧集id  $2:剧集类型   删除所有相关视频 只允许存一最新集数
    public void deleteSeriesAll(int programId, String programType){
        List<WatchRecord> watchRecords=findBySeriesIdAndType(programId, programType);
        if (watchRecords!=null&&watchRecords.size()>0){
            for(WatchRecord watchRecord:watchRecords){
                watchRecord.delete();
            }
        }
    }

    public List<WatchRecord> findByElementIdAndElementType(int elementId, String elementType) {
        return WatchRecord.find(WatchRecord.class, "element_id = ? and element_type = ?", String.valueOf(elementId), elementType);
    }

    //$1:剧集id  $2:剧集类型   查询该剧集的所有相关视频
    public List<WatchRecord> findBySeriesIdAndType(int programId, String programType){
        return WatchRecord.find(WatchRecord.class,"program_id = ? and program_type = ?",String.valueOf(programId), programType);
    }

    /**
     * Same 1-based paging as findAllPage in WatchRecordProgramSqliteUtils: page 2 with pageSize 20
     * gives the limit string "20,20".
     */
    public List<WatchRecord> findAllPage(int page, int pageSize , int userId) {
        return Select.from(WatchRecord.class)
                .limit((page - 1) * pageSize + "," + pageSize).orderBy("id desc").list();
    }
    /**
     * Runs the same query as findBySeriesIdAndType.
     */
    public List<WatchRecord> findAllPrograms(int programId,String programType) {
        return WatchRecord.find(WatchRecord.class,"program_id = ? and program_type = ?",String.valueOf(programId),programType);
    }
    public int getTotalCount() {
        // The long count is cast to int.
        return (int) WatchRecord.count(WatchRecord.class);
    }
}
