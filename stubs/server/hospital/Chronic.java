/*
 * Part of the stand-in hospital server (see HospitalServer): chronic-disease prescription applications.
 */
package hospital;

public class Chronic {
    private final HospitalServer server;

    Chronic(HospitalServer server) {
        this.server = server;
    }

    void register() {
    }
}
