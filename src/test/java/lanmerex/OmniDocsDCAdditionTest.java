package lanmerex;

import static docserver.Cabinet.documents;
import static docserver.Cabinet.upload;
import static org.junit.jupiter.api.Assertions.assertEquals;

import docserver.DocServer;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OmniDocsDCAdditionTest {

    static DocServer server;

    @BeforeAll
    static void start(@TempDir Path dir) throws IOException {
        server = DocServer.start();
        upload(dir, "a.pdf", "Finance~Invoices", "Amount`500~Customer`Acme", "N", "N");
        upload(dir, "b.pdf", "Finance~Invoices", "Amount`300~Customer`Zeta", "N", "N");
        upload(dir, "c.pdf", "Finance~Invoices", "Amount`200~Customer`Acme", "N", "N");
    }

    @AfterAll
    static void stop() throws IOException {
        server.close();
    }

    @Test
    void changesTheDocumentsWhoseKeyFieldHasTheValue() {
        assertEquals("Success", OmniDocsDCAddition.DataclassAdditioninOD("clerk", "clerk123", "Amount`900", "Customer", "Acme", "N"));
        assertEquals(List.of("a.pdf Amount=900 Customer=Acme", "b.pdf Amount=300 Customer=Zeta", "c.pdf Amount=900 Customer=Acme"),
                documents(server, "Finance~Invoices"));
    }

    @Test
    void aKeyFieldThatTheDataDefinitionLacksFails() {
        assertEquals("Fail", OmniDocsDCAddition.DataclassAdditioninOD("clerk", "clerk123", "Amount`1", "Colour", "Acme", "N"));
    }

    @Test
    void aWrongPasswordFails() {
        assertEquals("Fail", OmniDocsDCAddition.DataclassAdditioninOD("clerk", "wrong", "Amount`1", "Customer", "Zeta", "N"));
        assertEquals("b.pdf Amount=300 Customer=Zeta", documents(server, "Finance~Invoices").get(1));
    }
}
