/*
 * Immutable value holding one permission's system name, a display title and a purpose description;
 * all three are fixed in the constructor and exposed only through getters, with no setters.
 */
package com.norvarel.open.averse.data;

/**
 * 权限说明：权限名（如 android.permission.READ_PHONE_STATE）、标题与用途描述
 */
public class PermissionModel {

    private String name;
    private String title;
    private String description;

    public PermissionModel(String name, String title, String description) {
        this.name = name;
        this.title = title;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
