/*
 * Part of the stand-in hospital server (see HospitalServer): consultation chat records, chat rooms and the customer-service sessions.
 */
package hospital;

public class Chats {
    private final HospitalServer server;

    Chats(HospitalServer server) {
        this.server = server;
    }

    void register() {
    }
}
