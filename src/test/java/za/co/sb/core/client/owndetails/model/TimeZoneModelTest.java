/*
 * Starts the running program and asks its flow controller for the TimeZoneModel transfer object.
 * Africa/Johannesburg must be listed with its short name appended, and UTC must not be listed.
 */
package za.co.sb.core.client.owndetails.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.launcher.RunningProgram;
import za.co.sb.core.common.to.ValueDisplayTextTO;
import za.co.sb.core.reference.to.TimezoneListTO;

class TimeZoneModelTest {

    @BeforeAll
    static void startProgram() throws Exception {
        RunningProgram.start();
    }

    @Test
    void answersTheTimeZonesWithTheirShortNames() {
        TimezoneListTO zones = (TimezoneListTO) RunningProgram.flow().getTO("TimeZoneModel");

        // The probe carries only the zone id, so finding the entry relies on ValueDisplayTextTO
        // equality ignoring the display text. A missing zone would give -1, and get would throw.
        ValueDisplayTextTO johannesburg = zones.getTimezones().get(zones.getTimezones().indexOf(new ValueDisplayTextTO("Africa/Johannesburg", null)));
        assertEquals("Africa/Johannesburg/SAST", johannesburg.getDisplayText());
        assertEquals(-1, zones.getTimezones().indexOf(new ValueDisplayTextTO("UTC", null)));
    }
}
