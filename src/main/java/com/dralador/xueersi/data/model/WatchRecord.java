/*
 * A Sugar ORM watch-history record that Android can also pass as a Parcelable. It keeps two
 * identities: program fields, which are set only from arguments or another WatchRecord, and
 * element fields, which are copied from a Program, a ProgramSeries or a WatchRecord. Each copy
 * method overwrites a different subset of fields and leaves the rest untouched.
 * WatchRecordProgram.copyWatchRecordProgram later reads the program fields to decide which
 * identity it keeps.
 */
package com.dralador.xueersi.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.orm.SugarRecord;

public class WatchRecord extends SugarRecord implements Parcelable {

    public int programId;//节目id
    public String programType;//节目类型
    public String programName;//节目名
    public String programPoster;//节目海报

    public int elementId;
    public String elementType;
    public String name;
    public String poster;
    public String description;
    public int playTime;
    public int vp;
    public int seq;
    public int totalCount;

    /**
     * Copies all thirteen data fields. The inherited SugarRecord id is not touched, so this record
     * keeps its own stored identity.
     */
    public void copyWatchRecord(WatchRecord watchRecord) {
        programId = watchRecord.programId;
        programType = watchRecord.programType;
        programName = watchRecord.programName;
        programPoster = watchRecord.programPoster;

        elementId = watchRecord.elementId;
        elementType = watchRecord.elementType;
        name = watchRecord.name;
        poster = watchRecord.poster;
        description = watchRecord.description;
        playTime = watchRecord.playTime;
        vp = watchRecord.vp;
        seq = watchRecord.seq;

        totalCount = watchRecord.totalCount;
    }

    /**
     * Program fields come from the arguments and element fields from the series. totalCount also
     * comes from an argument, because ProgramSeries has none. description and playTime keep their
     * old values.
     */
    public void copyProgramSeries(int programId, String programType, String programName, String programPoster, int totalCount, ProgramSeries programSeries) {
        this.programId = programId;
        this.programType = programType;

        this.elementId = programSeries.elementId;
        this.elementType = programSeries.elementType;

        this.programName = programName;
        this.programPoster = programPoster;
        this.name = programSeries.name;
        this.poster = programSeries.poster;
        this.vp = programSeries.vp;
        this.seq = programSeries.seq;
        this.totalCount = totalCount;
    }

    /**
     * Works like the ProgramSeries variant, except that totalCount is taken from the Program.
     * description and playTime again stay unchanged.
     */
    public void copyProgramSeries(int programId, String programType, String programName, String programPoster, Program program) {
        this.programId = programId;
        this.programType = programType;
        this.elementId = program.elementId;
        this.elementType = program.elementType;
        this.programName = programName;
        this.programPoster = programPoster;
        this.name = program.name;
        this.poster = program.poster;
        this.vp = program.vp;
        this.seq = program.seq;
        this.totalCount = program.totalCount;
    }


    /**
     * Moves the record on to the given series entry and leaves the program fields, vp, description
     * and totalCount alone. seq is incremented rather than copied, so a record at seq 4 becomes 5
     * whatever programSeries.seq holds. playTime resets to 0 so that the earlier entry's value
     * does not carry over.
     */
    public void copyProgramSeries(ProgramSeries programSeries) {
        this.elementId = programSeries.elementId;
        this.elementType = programSeries.elementType;

        this.seq += 1;
        this.name = programSeries.name;
        this.poster = programSeries.poster;
        this.playTime = 0;
    }

    /**
     * programId 0 and an empty programType send copyWatchRecordProgram into its element branch.
     * seq, description, playTime, totalCount and the program name and poster are not changed.
     */
    public void copyProgram(Program program) {
        this.programId = 0;
        this.programType = "";

        this.elementId = program.elementId;
        this.elementType = program.elementType;

        this.name = program.name;
        this.poster = program.poster;
        this.vp = program.vp;
    }


    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel stores no field names, so this order must match the Parcel constructor exactly. Any
     * mismatch would shift every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.programId);
        dest.writeString(this.programType);
        dest.writeString(this.programName);
        dest.writeString(this.programPoster);
        dest.writeInt(this.elementId);
        dest.writeString(this.elementType);
        dest.writeString(this.name);
        dest.writeString(this.poster);
        dest.writeString(this.description);
        dest.writeInt(this.playTime);
        dest.writeInt(this.vp);
        dest.writeInt(this.seq);
        dest.writeInt(this.totalCount);
    }

    /**
     * Sugar ORM needs this explicit no-argument constructor, because the Parcel constructor would
     * otherwise be the only one.
     */
    public WatchRecord() {
    }

    protected WatchRecord(Parcel in) {
        this.programId = in.readInt();
        this.programType = in.readString();
        this.programName = in.readString();
        this.programPoster = in.readString();
        this.elementId = in.readInt();
        this.elementType = in.readString();
        this.name = in.readString();
        this.poster = in.readString();
        this.description = in.readString();
        this.playTime = in.readInt();
        this.vp = in.readInt();
        this.seq = in.readInt();
        this.totalCount = in.readInt();
    }

    /**
     * Android looks up this static CREATOR to rebuild single records and arrays from a Parcel.
     */
    public static final Parcelable.Creator<WatchRecord> CREATOR = new Parcelable.Creator<WatchRecord>() {
        @Override
        public WatchRecord createFromParcel(Parcel source) {
            return new WatchRecord(source);
        }

        @Override
        public WatchRecord[] newArray(int size) {
            return new WatchRecord[size];
        }
    };
}
