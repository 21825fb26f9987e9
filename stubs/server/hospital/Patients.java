/*
 * Part of the stand-in hospital server (see HospitalServer): the signed-in user's patients (就诊人) and delivery addresses.
 */
package hospital;

public class Patients {
    private final HospitalServer server;

    Patients(HospitalServer server) {
        this.server = server;
    }

    void register() {
    }
}
