// Stand-in for the Zenodo export worker (outside this program), which makes the deposition on
// Zenodo: it records each POST /zenodo/depositions of 038_bs ZenodoWorkerClient (itemId, type and
// the Zenodo tokens) and accepts it (202); GET /zenodo/depositions lists what it was asked for.
package com.brisavio.itserr.marketplace.stubs.zenodo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ZenodoWorkerController {

    private final List<Map<String, Object>> requests = new CopyOnWriteArrayList<>();

    @PostMapping(path = "/zenodo/depositions", consumes = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.ACCEPTED)
    public void createDeposition(@RequestBody Map<String, Object> request) {
        requests.add(request);
    }

    @GetMapping(path = "/zenodo/depositions", produces = MediaType.APPLICATION_JSON_VALUE)
    public List<Map<String, Object>> depositions() {
        return List.copyOf(requests);
    }
}
