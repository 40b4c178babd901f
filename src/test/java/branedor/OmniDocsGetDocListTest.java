/*
 * Checks BraneDorOD against the in-process server that the Cabinet extension starts once for the
 * whole class. The @BeforeAll uploads fill a cabinet that every test reads and none changes, so
 * the tests do not depend on their order. Results are expected as names joined with "~". A status
 * of "Y" is expected to keep one entry per versioned name. Missing and empty folders give fixed
 * messages, and an unreachable port gives "".
 */
package branedor;

import static docserver.Cabinet.atAnotherPort;
import static docserver.Cabinet.upload;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import docserver.Cabinet;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Set;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;

class OmniDocsGetDocListTest {

    @RegisterExtension
    static final Cabinet cabinet = new Cabinet();

    @BeforeAll
    static void uploadDocuments(@TempDir Path dir) throws IOException {
        // Uploading the same name twice makes the server keep both, the second under a stamped
        // name; listsTheDocumentsOfTheLastFolderNamed depends on that pair.
        for (String name : new String[] {"report.pdf", "report.pdf"}) {
            assertEquals("Success", upload(dir, name, "Finance~Invoices", "Amount`500~Customer`Acme", "N", "N"));
        }
        // The versions 3, 12 and 2 test numeric ordering: compared as text, "(3)" would beat
        // "(12)", but the test below expects inv_(12).pdf to be kept.
        for (String name : new String[] {"inv.pdf", "inv_(3).pdf", "inv_(12).pdf", "inv_(2).pdf", "memo.txt"}) {
            assertEquals("Success", upload(dir, name, "Finance~Versions", "Amount`1~Customer`Acme", "N", "N"));
        }
    }

    @Test
    void listsTheDocumentsOfTheLastFolderNamed() {
        String list = new OmniDocsGetDocList().BraneDorOD("Finance~Invoices", "N");
        // The stamp's digits depend on the upload time, so only their shape is matched; the
        // versioned copy is expected before the plain name.
        assertTrue(list.matches("report_\\([\\d_]+\\)\\.pdf~report\\.pdf"), list);
    }

    @Test
    void statusYKeepsTheHighestVersionOfEachName() {
        String list = new OmniDocsGetDocList().BraneDorOD("Versions", "Y");
        // Set comparison ignores order; memo.txt survives because it has no other versions.
        assertEquals(Set.of("inv_(12).pdf", "memo.txt"), Set.of(list.split("~")));
    }

    @Test
    void aMissingFolderAndAnEmptyOneAreNotFound() {
        assertEquals("Folder Not Found", new OmniDocsGetDocList().BraneDorOD("Finance~Nowhere", "N"));
        // Finance exists as the parent of Invoices and Versions but holds no documents directly.
        assertEquals("Documents Not Found", new OmniDocsGetDocList().BraneDorOD("Finance", "N"));
    }

    @Test
    void callsTheServerAtTheConfiguredPort(@TempDir Path dir) throws IOException {
        // atAnotherPort rewrites the port in NewgenSettings.ini to one where nothing listens, and
        // the list call is expected to return an empty string then.
        assertEquals("", atAnotherPort(dir, () -> new OmniDocsGetDocList().BraneDorOD("Finance~Invoices", "N")));
    }
}
