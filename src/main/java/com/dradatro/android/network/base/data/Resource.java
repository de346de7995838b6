package com.dradatro.android.network.base.data;

/**
 * One resource of a JSON:API document: its id, its type and its attributes.
 */
public class Resource<A> {

    private String id;
    private String type;
    private A attributes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public A getAttributes() {
        return attributes;
    }

    public void setAttributes(A attributes) {
        this.attributes = attributes;
    }
}
