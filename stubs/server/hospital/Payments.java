/*
 * Part of the stand-in hospital server (see HospitalServer): fees, settlements, balance, recharge, payments and drug orders with their delivery.
 */
package hospital;

public class Payments {
    private final HospitalServer server;

    Payments(HospitalServer server) {
        this.server = server;
    }

    void register() {
    }
}
