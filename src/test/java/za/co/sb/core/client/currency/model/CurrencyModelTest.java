/*
 * Starts the program once, then reads the transfer object the flow holds under the CurrencyModel
 * key and checks that it has 20 currencies, five named codes among them.
 */
package za.co.sb.core.client.currency.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.launcher.RunningProgram;
import za.co.sb.core.reference.to.CurrencyListTO;

class CurrencyModelTest {

    @BeforeAll
    static void startProgram() throws Exception {
        RunningProgram.start();
    }

    @Test
    void answersTheCurrenciesOfTheReferenceData() {
        // The cast expects the CurrencyModel key to yield a CurrencyListTO; any other type fails
        // with ClassCastException.
        CurrencyListTO currencies = (CurrencyListTO) RunningProgram.flow().getTO("CurrencyModel");

        assertEquals(20, currencies.getCurrencies().size());
        assertTrue(currencies.getCurrencies().containsAll(List.of("ZAR", "NAD", "USD", "EUR", "GBP")));
    }
}
