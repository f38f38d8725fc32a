// Stand-in for the D4Science social-networking service, serving the one call of 036_bs
// SocialNetworkingD4SClient: the usernames of the users that hold a role. It knows only what it was
// told: PUT /social-networking/roles/{roleName} with a JSON list of usernames sets the holders of a
// role (kept in memory); a role it was never told of has no holders.
package com.brisavio.itserr.marketplace.stubs.socialnetworking;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class SocialNetworkingController {

    private final Map<String, List<String>> holdersByRole = new ConcurrentHashMap<>();

    /** Answers {success, message, result: [usernames]}. */
    @GetMapping(path = "/social-networking/2/users/get-usernames-by-role", produces = MediaType.APPLICATION_JSON_VALUE)
    public Map<String, Object> getUsernamesByRole(@RequestParam("role-name") String roleName) {
        return Map.of("success", true, "message", "", "result", holdersByRole.getOrDefault(roleName, List.of()));
    }

    @PutMapping(path = "/social-networking/roles/{roleName}", consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    public List<String> setRoleHolders(@PathVariable String roleName, @RequestBody List<String> usernames) {
        holdersByRole.put(roleName, List.copyOf(usernames));
        return holdersByRole.get(roleName);
    }
}
