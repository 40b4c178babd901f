/*
 * Checks UploadDocToOD through both the request API and the web service. A class-wide server is
 * shared, so each test uses its own folder names. It also checks how the upload handles folders
 * and versions that already exist, failed data definition lookups, unreadable files and unknown or
 * look-alike field names. It covers refused logins and how sessions are closed or reused, judged
 * by cabinet.sessions.
 */
package elberex;

import static docserver.Cabinet.upload;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import docserver.Cabinet;
import lanmerex.OmniDocsDCAddition;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;

class OmniDocsDocUploadTest {

    @RegisterExtension
    static final Cabinet cabinet = new Cabinet();

    @TempDir
    Path dir;

    @Test
    void uploadsThroughTheApi() throws IOException {
        Path file = Files.write(dir.resolve("report.pdf"), "report".getBytes());
        // The sixth argument is the data definition index, as the "99" case below shows. The tenth
        // is the "~"-separated folder path. The eleventh holds the Field`value pairs, joined by
        // "~".
        String result = new OmniDocsDocUpload().UploadDocToOD("127.0.0.1", "clerk", "clerk123", "records", "Invoice", "7",
                "logs", "3333", file.toString(), "Finance~Invoices", "Amount`500~Customer`Acme", "N", "8080", "N");
        assertEquals("Success", result);
        assertEquals(List.of("report.pdf Amount=500 Customer=Acme"), cabinet.documents("Finance~Invoices"));
    }

    @Test
    void reusesTheFoldersAndVersionsANameAlreadyThere() throws IOException {
        // The first upload creates Archive and 2026, and the second finds them instead of creating
        // them again.
        assertEquals("Success", upload(dir, "memo.pdf", "Archive~2026", "Amount`1~Customer`Acme", "N", "N"));
        // This pattern matches the stamp the upload puts into the versioned name, so taking the
        // time before and after brackets it.
        DateTimeFormatter stamp = DateTimeFormatter.ofPattern("yyyy_MM_dd_HH_mm_ss_SSS");
        String before = stamp.format(LocalDateTime.now());
        assertEquals("Success", upload(dir, "memo.pdf", "Archive~2026", "Amount`2~Customer`Acme", "N", "N"));
        String after = stamp.format(LocalDateTime.now());
        List<String> stored = cabinet.documents("Archive~2026");
        assertEquals(2, stored.size());
        assertEquals("memo.pdf Amount=1 Customer=Acme", stored.get(0));
        assertTrue(stored.get(1).matches("memo_\\(\\d{4}(_\\d{2}){5}_\\d{3}\\)\\.pdf Amount=2 Customer=Acme"), stored.get(1));
        String stamped = stored.get(1).substring("memo_(".length(), "memo_(".length() + before.length());
        // The fields are fixed-width and zero-padded from year down to milliseconds, so plain
        // string order is time order.
        assertTrue(before.compareTo(stamped) <= 0 && stamped.compareTo(after) <= 0, before + " " + stamped + " " + after);
    }

    @Test
    void aFailedDataDefinitionLookupSkipsTheDataClassOfItsOwnUploadOnly() throws IOException {
        Path file = Files.write(dir.resolve("unknown.pdf"), "unknown".getBytes());
        // Data definition 99 is not in the cabinet, so the server's error text is expected as the
        // result.
        String result = new OmniDocsDocUpload().UploadDocToOD("127.0.0.1", "clerk", "clerk123", "records", "Invoice", "99",
                "logs", "3333", file.toString(), "Flags", "Amount`1~Customer`X", "N", "8080", "N");
        assertEquals("Data definition 99 does not exist.", result);
        // A following good upload must still get its data class, so the earlier failure must not
        // carry over.
        assertEquals("Success", upload(dir, "known.pdf", "Flags", "Amount`2~Customer`Y", "N", "N"));
        // unknown.pdf is listed without fields because the document is added before its data class
        // is refused.
        assertEquals(List.of("unknown.pdf", "known.pdf Amount=2 Customer=Y"), cabinet.documents("Flags"));
    }

    @Test
    void aFileTheImageStoreCannotReadReturnsItsError() {
        String result = new OmniDocsDocUpload().UploadDocToOD("127.0.0.1", "clerk", "clerk123", "records", "Invoice", "7",
                "logs", "3333", dir.resolve("missing.pdf").toString(), "Finance~Missing", "Amount`1~Customer`Acme", "N", "8080", "N");
        // A missing file fails at the image store, and its exception message starts the result.
        assertTrue(result.startsWith("Document not added to the image store"), result);
    }

    @Test
    void fieldNamesAreMatchedAsWholeEntriesAndUnknownOnesAreSkipped() throws IOException {
        for (String webService : new String[] {"N", "Y"}) {
            // Colour is not a field of the data definition and is expected to be dropped.
            // Customer's value contains the word Amount to check that fields are matched by whole
            // entry. Both the API ("N") and the web service ("Y") paths are run.
            assertEquals("Success", upload(dir, "named" + webService + ".pdf", "Names", "Amount`5~Colour`red~Customer`Amount Inc", webService, "N"));
        }
        assertEquals(List.of("namedN.pdf Amount=5 Customer=Amount Inc", "namedY.pdf Amount=5 Customer=Amount Inc"), cabinet.documents("Names"));
    }

    @Test
    void aFileNameWithoutADotStillEndsTheSession() throws IOException {
        upload(dir, "first.pdf", "Plain", "Amount`1~Customer`Acme", "N", "N");
        int before = cabinet.sessions();
        // A name without a dot adds no document, but the session count staying the same shows the
        // session it opened was closed again.
        upload(dir, "README", "Plain", "Amount`2~Customer`Acme", "N", "N");
        assertEquals(before, cabinet.sessions());
        assertEquals(List.of("first.pdf Amount=1 Customer=Acme"), cabinet.documents("Plain"));
    }

    @Test
    void aWrongPasswordReturnsTheServersError() throws IOException {
        Path file = Files.write(dir.resolve("report.pdf"), "report".getBytes());
        String result = new OmniDocsDocUpload().UploadDocToOD("127.0.0.1", "clerk", "wrong", "records", "Invoice", "7",
                "logs", "3333", file.toString(), "Finance~Refused", "Amount`500~Customer`Acme", "N", "8080", "N");
        // The server's refusal text follows the "Connection Fail: " prefix.
        assertEquals("Connection Fail: Invalid user name or password.", result);
    }

    @Test
    void uploadsThroughTheWebService() throws IOException {
        assertEquals("Success", upload(dir, "letter.pdf", "Finance~Letters", "Amount`75~Customer`Acme", "Y", "N"));
        assertEquals(List.of("letter.pdf Amount=75 Customer=Acme"), cabinet.documents("Finance~Letters"));
    }

    @Test
    void reusesAnOpenSession() throws IOException {
        int before = cabinet.sessions();
        // With "Y" as the last argument, the upload opens one session and leaves it open.
        assertEquals("Success", upload(dir, "open.pdf", "Shared", "Amount`5~Customer`Open", "N", "Y"));
        assertEquals(before + 1, cabinet.sessions());
        assertEquals("Success", upload(dir, "open.pdf", "Shared", "Amount`6~Customer`Open", "N", "Y"));
        // The second upload and this data class change with "Y" must reuse that session, so the
        // count stays at before + 1.
        assertEquals("Success", OmniDocsDCAddition.DataclassAdditioninOD("clerk", "clerk123", "Amount`60", "Customer", "Open", "Y"));
        assertEquals(before + 1, cabinet.sessions());
        // Both open.pdf entries, plain and versioned, have Customer=Open, so both get Amount=60;
        // split(" ")[1] picks the Amount field.
        assertEquals(List.of("Amount=60", "Amount=60"), cabinet.documents("Shared").stream().map(d -> d.split(" ")[1]).toList());
    }
}
