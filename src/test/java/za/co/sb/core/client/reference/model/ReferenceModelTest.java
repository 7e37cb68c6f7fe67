/*
 * Checks that the reference lookup model fetches its reference data once and then answers from a
 * static cache until it is cleared. Both tests go through the flow's getTO with
 * "ReferenceLookupModel" and clear the cache with setTransferObjectInstance(null).
 */
package za.co.sb.core.client.reference.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.launcher.RunningProgram;
import za.co.sb.core.reference.to.ReferenceDataTO;

class ReferenceModelTest {

    @BeforeAll
    static void startProgram() throws Exception {
        RunningProgram.start();
    }

    @Test
    void fetchesOnceThenAnswersFromItsCache() {
        // Clears the cache first, so the next call really fetches whatever test ran before.
        ReferenceModel.setTransferObjectInstance(null);
        ReferenceDataTO first = (ReferenceDataTO) RunningProgram.flow().getTO("ReferenceLookupModel");

        // The second call returns the same object, not a new fetch.
        assertSame(first, RunningProgram.flow().getTO("ReferenceLookupModel"));
        assertEquals("South Africa", first.getCountryList().getCountries().get(0).getCountryName());
        assertEquals(20, first.getCurrencyList().getCurrencies().size());
    }

    @Test
    void clearedCacheIsFetchedAgain() {
        ReferenceDataTO cached = (ReferenceDataTO) RunningProgram.flow().getTO("ReferenceLookupModel");
        // Clearing after a cached read forces the next call to fetch a new object.
        ReferenceModel.setTransferObjectInstance(null);

        ReferenceDataTO fetched = (ReferenceDataTO) RunningProgram.flow().getTO("ReferenceLookupModel");
        assertNotSame(cached, fetched);
        // The fresh object holds the same number of countries as the cached one.
        assertEquals(cached.getCountryList().getCountries().size(), fetched.getCountryList().getCountries().size());
    }
}
