package za.co.sb.core.client.biccode.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.launcher.RunningProgram;
import za.co.sb.core.reference.to.BICCodeTO;

class SwiftBICModelTest {

    @BeforeAll
    static void startProgram() throws Exception {
        RunningProgram.start();
    }

    @Test
    void answersTheHeadOfficeOfAnEightCharacterBIC() {
        BICCodeTO query = new BICCodeTO();
        query.setBic("SBNMNANX");

        BICCodeTO found = (BICCodeTO) RunningProgram.flow().getTO("SwiftBICModel", query);
        // The eight-character query comes back as eleven characters, with the head-office branch
        // code XXX appended.
        assertEquals("SBNMNANXXXX", found.getBic());
        assertEquals("Standard Bank Namibia", found.getBankName());
        assertEquals("Windhoek", found.getCity());
    }
}
