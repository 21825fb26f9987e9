/*
 * Part of the stand-in hospital server (see HospitalServer): medical records, reports and exam appointments.
 */
package hospital;

public class Records {
    private final HospitalServer server;

    Records(HospitalServer server) {
        this.server = server;
    }

    void register() {
    }
}
