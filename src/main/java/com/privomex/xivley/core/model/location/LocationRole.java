/*
 * Gson reads the role key into a nested Role whose name it fills from the name key. Either level
 * is null when its key is missing from the JSON.
 */
package com.privomex.xivley.core.model.location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.privomex.xivley.core.model.common.BaseModel;

import java.io.Serializable;

/**
 * A user's role at a location.
 */
public class LocationRole extends BaseModel implements Serializable {

    @Expose
    @SerializedName("role")
    private Role role;

    public Role getRole() {
        return role;
    }

    public static class Role implements Serializable {

        @Expose
        @SerializedName("name")
        private String name;

        public String getName() {
            return name;
        }
    }
}
