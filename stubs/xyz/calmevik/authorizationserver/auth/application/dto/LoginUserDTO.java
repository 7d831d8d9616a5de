package xyz.calmevik.authorizationserver.auth.application.dto;

import java.util.List;

/**
 * Stand-in for the authorization server: the permission values of a signed-in user.
 */
public class LoginUserDTO {

    private final List<String> permissions;

    public LoginUserDTO(List<String> permissions) {
        this.permissions = permissions;
    }

    public List<String> getPermissions() {
        return permissions;
    }
}
