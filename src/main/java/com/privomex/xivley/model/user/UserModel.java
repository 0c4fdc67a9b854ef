/*
 * Holds one user as Gson maps it from JSON, with the user's location roles and name parts.
 * Equality and hashing use only the user id, so a probe instance built from an id alone finds the
 * matching user in a list. getDisplayName picks a readable name from the model's fields and falls
 * back to the AppSession profile when the model is the signed-in user. If both are empty it
 * returns "Unknown".
 */
package com.privomex.xivley.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.privomex.xivley.location.AppSession;
import com.privomex.xivley.core.model.common.BaseModel;
import com.privomex.xivley.core.model.location.LocationRole;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class UserModel extends BaseModel implements Serializable {

    @Expose
    @SerializedName("id")
    private String userId;

    /**
     * Only the first entry of this list is read by isOwner and getUserRole in LocationInfoModel.
     */
    @Expose
    @SerializedName("locationroles")
    private List<LocationRole> locationRoles;

    @Expose
    @SerializedName("firstname")
    private String firstName;

    @Expose
    @SerializedName("lastname")
    private String lastName;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("phonenumber")
    private String phoneNumber;

    public UserModel(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public List<LocationRole> getLocationRoles() {
        return locationRoles;
    }

    public String getName() {
        return name;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public String toString() {
        return "UserModel{" +
                "userId='" + userId + '\'' +
                ", firstName='" + firstName + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", locationRolesModelList=" + locationRoles +
                '}';
    }

    /**
     * Compares ids only. The receiver's id is dereferenced, so it must be non-null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UserModel)) return false;
        UserModel usermodel = (UserModel) o;
        return getUserId().equals(usermodel.getUserId());
    }

    /**
     * Hashes the id alone so hashing agrees with equals.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getUserId());
    }

    /**
     * Uses the name field when it is non-null, even if empty. Otherwise it joins first and last
     * names with a space and leaves out missing parts: first "F" with last null gives "F", and
     * first null with last "L" gives " L". The session check that follows uses a single &, so
     * userId.equals runs on every call and userId must be non-null.
     */
    public String getDisplayName() {

        String displayName = "";

        if (getName() != null) {
            displayName = getName();
        } else {
            displayName = ((getFirstName() != null ? getFirstName() : "") +
                    (getLastName() != null ? " " + getLastName() : ""));
        }

        // For the signed-in user, fall back to the session's own name
        if ((displayName == null || displayName.equalsIgnoreCase("")) & userId.equals(AppSession.getInstance().getUserId())) {

            // The session user name wins over the session first and last names, in the same order
            // used for the model's own fields.
            if (AppSession.getInstance().getUserName() != null) {
                displayName = AppSession.getInstance().getUserName();
            } else {
                displayName = ((AppSession.getInstance().getFirstName() != null ? AppSession.getInstance().getFirstName() : "") +
                        (AppSession.getInstance().getLastName() != null ? " " + AppSession.getInstance().getLastName() : ""));
            }
        }

        // A result still empty after both passes becomes "Unknown", so callers never receive an
        // empty string.
        return displayName == null || displayName.equalsIgnoreCase("") ? "Unknown" : displayName;
    }
}
