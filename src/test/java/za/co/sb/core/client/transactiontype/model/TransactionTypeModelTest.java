/*
 * Starts the program once for the whole class. The test then reads the flow's transfer object for
 * "TransactionTypeModel" and checks its size and its first entry.
 */
package za.co.sb.core.client.transactiontype.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.launcher.RunningProgram;
import za.co.sb.core.transactiontypes.to.TransactionTypeListTO;

class TransactionTypeModelTest {

    @BeforeAll
    static void startProgram() throws Exception {
        RunningProgram.start();
    }

    @Test
    void answersTheTransactionTypes() {
        TransactionTypeListTO types = (TransactionTypeListTO) RunningProgram.flow().getTO("TransactionTypeModel");

        assertEquals(6, types.getTransactionTypes().size());
        assertEquals("EFT", types.getTransactionTypes().get(0).getValue());
        assertEquals("Electronic funds transfer", types.getTransactionTypes().get(0).getDisplayText());
    }
}
