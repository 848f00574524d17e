/*
 * A Sugar ORM record of program-level history built from a WatchRecord. It prefers the record's
 * program identity when one is set and otherwise falls back to the element identity.
 */
package com.dralador.xueersi.data.model;

import android.text.TextUtils;

import com.orm.SugarRecord;

public class WatchRecordProgram extends SugarRecord {
    public int elementId;
    public String elementType;
    public String name;
    public String poster;
    public String description;
    public int playTime;
    public int seq;
    public int totalCount;

    /**
     * The program branch needs programId above 0 and a non-empty programType. For example,
     * programId 12 with a type set copies the program fields, while the 0 left by copyProgram
     * takes the else branch. Only the else branch copies playTime, and neither branch copies
     * description.
     */
    public void copyWatchRecordProgram(WatchRecord watchRecord){
        if (watchRecord.programId>0 && !TextUtils.isEmpty(watchRecord.programType)){
            this.elementId = watchRecord.programId;
            this.elementType = watchRecord.programType;
            this.name = watchRecord.programName;
            this.poster = watchRecord.programPoster;
            this.seq = watchRecord.seq;
            this.totalCount = watchRecord.totalCount;
        }else {
            this.elementId = watchRecord.elementId;
            this.elementType = watchRecord.elementType;
            this.name = watchRecord.name;
            this.poster = watchRecord.poster;
            this.seq = watchRecord.seq;
            this.totalCount = watchRecord.totalCount;
            this.playTime = watchRecord.playTime;
        }
    }
}
