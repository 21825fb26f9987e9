/*
 * Part of the stand-in hospital server (see HospitalServer): smart triage (智能导诊): body parts, symptoms, questions and matching departments and diseases.
 */
package hospital;

public class Triage {
    private final HospitalServer server;

    Triage(HospitalServer server) {
        this.server = server;
    }

    void register() {
    }
}
