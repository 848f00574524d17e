/*
 * A Sugar ORM record for a collected item, holding the element id and type, name, poster and
 * selection method.
 */
package com.dralador.xueersi.data.model;

import com.orm.SugarRecord;

public class CollectContent extends SugarRecord {
    public int elementId;
    public String elementType;
    public String name;
    public String poster;
    public int selectMethod;


    /**
     * Sugar ORM needs this no-argument constructor to build instances from stored rows.
     */
    public CollectContent() {
    }

    public CollectContent(int elementId, String elementType, String name, String poster, int selectMethod) {
        this.elementId = elementId;
        this.elementType = elementType;
        this.name = name;
        this.poster = poster;
        this.selectMethod = selectMethod;
    }
}
