/*
 * Checks DeleteDocFromOD against a server that lives for the whole class. Each test therefore
 * works in a folder of its own and reads back through cabinet.documents. A delete is expected to
 * move the document into Trash with its data class intact, to find it below the named folder, and
 * to print no password. When the configured port is unreachable, the document is expected to stay
 * where it is.
 */
package deletedocument;

import static docserver.Cabinet.atAnotherPort;
import static docserver.Cabinet.upload;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import docserver.Cabinet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;

class OmniDocsDocDeleteTest {

    @RegisterExtension
    static final Cabinet cabinet = new Cabinet();

    /**
     * A fresh directory is made for each test, so a file name can be reused across tests without
     * clashing.
     */
    @TempDir
    Path dir;

    @Test
    void movesTheDocumentToTheTrash() throws IOException {
        upload(dir, "report.pdf", "Finance~Invoices", "Amount`500~Customer`Acme", "N", "N");
        upload(dir, "keep.pdf", "Finance~Invoices", "Amount`7~Customer`Acme", "N", "N");
        // "0" is the root folder index on the server; the folder is given by name only, not by its
        // Finance~Invoices path.
        assertEquals("Success", OmniDocsDocDelete.DeleteDocFromOD("0", "Invoices", "report.pdf"));
        assertEquals(List.of("keep.pdf Amount=7 Customer=Acme"), cabinet.documents("Finance~Invoices"));
        // The document is moved, not erased: it reappears in Trash with the same field values,
        // while keep.pdf in the same folder is left alone.
        assertEquals(List.of("report.pdf Amount=500 Customer=Acme"), cabinet.documents("Trash"));
    }

    @Test
    void findsTheDocumentInASubfolder() throws IOException {
        // old.pdf sits one level below Ledgers, so the delete has to search subfolders; new.pdf
        // directly in Ledgers must survive.
        upload(dir, "old.pdf", "Finance~Ledgers~2026", "Amount`1~Customer`Acme", "N", "N");
        upload(dir, "new.pdf", "Finance~Ledgers", "Amount`2~Customer`Acme", "N", "N");
        assertEquals("Success", OmniDocsDocDelete.DeleteDocFromOD("0", "Ledgers", "old.pdf"));
        assertEquals(List.of(), cabinet.documents("Finance~Ledgers~2026"));
        assertEquals(List.of("new.pdf Amount=2 Customer=Acme"), cabinet.documents("Finance~Ledgers"));
    }

    @Test
    void printsNoPassword() throws IOException {
        upload(dir, "printed.pdf", "Finance~Printed", "Amount`3~Customer`Acme", "N", "N");
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream console = System.out;
        // System.out is swapped to capture everything printed during the call, and the finally
        // block restores it even when the assertion fails.
        System.setOut(new PrintStream(printed));
        try {
            assertEquals("Success", OmniDocsDocDelete.DeleteDocFromOD("0", "Printed", "printed.pdf"));
        } finally {
            System.setOut(console);
        }
        assertEquals(List.of(), cabinet.documents("Finance~Printed"));
        // clerk123 is the password Cabinet.upload sends, so its absence shows the delete did not
        // echo its credentials.
        assertFalse(printed.toString().contains("clerk123"));
    }

    @Test
    void callsTheServerAtTheConfiguredPort() throws IOException {
        upload(dir, "stays.pdf", "Finance~Ports", "Amount`4~Customer`Acme", "N", "N");
        // The result is ignored; the check is only that a call which cannot reach the server
        // leaves the document in its folder.
        atAnotherPort(dir, () -> OmniDocsDocDelete.DeleteDocFromOD("0", "Ports", "stays.pdf"));
        assertEquals(List.of("stays.pdf Amount=4 Customer=Acme"), cabinet.documents("Finance~Ports"));
    }
}
