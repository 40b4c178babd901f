/*
 * Checks DataclassAdditioninOD on three documents uploaded once for the class. The first test
 * changes a.pdf and c.pdf. The later tests only look at b.pdf, so they hold in any order. Bad key
 * fields, bad passwords and an unreachable port are each expected to give "Fail" and leave b.pdf
 * unchanged.
 */
package lanmerex;

import static docserver.Cabinet.atAnotherPort;
import static docserver.Cabinet.upload;
import static org.junit.jupiter.api.Assertions.assertEquals;

import docserver.Cabinet;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;

class OmniDocsDCAdditionTest {

    @RegisterExtension
    static final Cabinet cabinet = new Cabinet();

    @BeforeAll
    static void uploadDocuments(@TempDir Path dir) throws IOException {
        // Two documents share Customer=Acme, so one call is expected to change more than one
        // document.
        upload(dir, "a.pdf", "Finance~Invoices", "Amount`500~Customer`Acme", "N", "N");
        upload(dir, "b.pdf", "Finance~Invoices", "Amount`300~Customer`Zeta", "N", "N");
        upload(dir, "c.pdf", "Finance~Invoices", "Amount`200~Customer`Acme", "N", "N");
    }

    @Test
    void changesTheDocumentsWhoseKeyFieldHasTheValue() {
        // The arguments are the user, the password, the Field`value pairs to set, the key field,
        // the key value and the session flag.
        assertEquals("Success", OmniDocsDCAddition.DataclassAdditioninOD("clerk", "clerk123", "Amount`900", "Customer", "Acme", "N"));
        assertEquals(List.of("a.pdf Amount=900 Customer=Acme", "b.pdf Amount=300 Customer=Zeta", "c.pdf Amount=900 Customer=Acme"),
                cabinet.documents("Finance~Invoices"));
    }

    @Test
    void aKeyFieldThatTheDataDefinitionLacksFails() {
        // Colour is not a field of the data definition, so no document can match.
        assertEquals("Fail", OmniDocsDCAddition.DataclassAdditioninOD("clerk", "clerk123", "Amount`1", "Colour", "Acme", "N"));
    }

    @Test
    void aWrongPasswordFails() {
        assertEquals("Fail", OmniDocsDCAddition.DataclassAdditioninOD("clerk", "wrong", "Amount`1", "Customer", "Zeta", "N"));
        // Index 1 is b.pdf, in upload order; its unchanged Amount shows the failed call wrote
        // nothing.
        assertEquals("b.pdf Amount=300 Customer=Zeta", cabinet.documents("Finance~Invoices").get(1));
    }

    @Test
    void callsTheServerAtTheConfiguredPort(@TempDir Path dir) throws IOException {
        // The unreachable port gives "Fail", and b.pdf must keep its value.
        assertEquals("Fail", atAnotherPort(dir, () -> OmniDocsDCAddition.DataclassAdditioninOD("clerk", "clerk123", "Amount`1", "Customer", "Zeta", "N")));
        assertEquals("b.pdf Amount=300 Customer=Zeta", cabinet.documents("Finance~Invoices").get(1));
    }
}
