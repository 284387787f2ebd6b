package com.torrator.tangjiang.model.user;

/**
 * Answer carrying one user (userController/getUser, login, register): {"statusCode", "data": User}.
 */
public class UserData {

    /**
     * Null when the answer carries no data object.
     */
    private int statusCode;
    private User data;

    public int getStatusCode() {
        return statusCode;
    }

    public User getData() {
        return data;
    }
}
