// Stand-in for the Facebook SDK's AccessToken (a sign-in service, not rebuilt): the permissions the
// stand-in's sign-in granted.
package com.facebook;

import java.util.List;

public class AccessToken {
    private final List<String> permissions;

    public AccessToken(List<String> permissions) {
        this.permissions = permissions;
    }

    public List<String> getPermissions() {
        return permissions;
    }
}
