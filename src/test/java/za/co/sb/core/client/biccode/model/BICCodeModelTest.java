package za.co.sb.core.client.biccode.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.launcher.RunningProgram;
import za.co.sb.core.reference.to.BICCodeListTO;
import za.co.sb.core.reference.to.BICCodeTO;

class BICCodeModelTest {

    @BeforeAll
    static void startProgram() throws Exception {
        RunningProgram.start();
    }

    @Test
    void answersTheBICCodesTheQueryMatches() {
        BICCodeTO criteria = new BICCodeTO();
        criteria.setCountryCode("ZA");
        BICCodeListTO query = new BICCodeListTO();
        // The criteria travel as an entry of the list transfer object; only the country code is
        // set.
        query.getBicCodes().add(criteria);

        BICCodeListTO found = (BICCodeListTO) RunningProgram.flow().getTO("BICCodeModel", query);
        List<String> bics = new ArrayList<String>();
        for (BICCodeTO code : found.getBicCodes()) {
            bics.add(code.getBic());
        }
        // List equality also checks order, so the codes must come back in exactly this sequence.
        assertEquals(List.of("SBZAZAJJXXX", "SBZAZAJJCPT", "CMBKZAJJXXX"), bics);
    }
}
