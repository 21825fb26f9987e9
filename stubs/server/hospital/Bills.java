/*
 * Part of the stand-in hospital server (see HospitalServer): the doctor-side bill module (开单): order types, items, drugs and bills.
 */
package hospital;

public class Bills {
    private final HospitalServer server;

    Bills(HospitalServer server) {
        this.server = server;
    }

    void register() {
    }
}
