// Stand-in for the platform's IOrgService: org structure queries (every org sits directly below the root org).
package kd.bos.org.api;

import java.util.List;

public interface IOrgService {
    List<Long> getAllSuperiorOrgs(String viewNumber, long orgId);
}
