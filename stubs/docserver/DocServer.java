/*
 * Stand-in for the document server, which can't be had here (see README): one cabinet held in
 * memory, answering the requests of com.newgen.dmsapi on 127.0.0.1:3333, the image store on 1099,
 * and on 8080 the session page and the upload web service. Started from the repository's root, it
 * reads its cabinet from stubs/cabinet.properties, and prints one line for each request that it
 * answers.
 */
package docserver;

import com.newgen.dmsapi.DMSXmlList;
import com.newgen.dmsapi.DMSXmlResponse;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.TreeMap;
import javax.xml.namespace.QName;
import javax.xml.soap.AttachmentPart;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

public class DocServer implements Closeable {

    static final String HOST = "127.0.0.1";
    static final int ROOT = 0;
    static final int TRASH = 8;

    static class Folder {
        int index;
        String name;
        int parent;
    }

    static class DataDef {
        int index;
        String name;
        /** IndexId to {IndexName, IndexType} */
        Map<Integer, String[]> fields = new TreeMap<>();
    }

    static class Document {
        int index;
        String name;
        String ext;
        String type;
        int pages;
        int parent;
        DataDef dataDef;
        Map<Integer, String> values = new HashMap<>();
    }

    /** A request that the server refuses: its Status and Error. */
    static class Refused extends Exception {
        final int status;

        Refused(int status, String error) {
            super(error);
            this.status = status;
        }
    }

    interface SocketHandler {
        void handle(Socket socket) throws Exception;
    }

    private final String cabinetName;
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<Integer, DataDef> dataDefs = new TreeMap<>();
    final Map<Integer, Folder> folders = new TreeMap<>();
    final Map<Integer, Document> documents = new TreeMap<>();
    /** UserDBId to user name, in the order opened */
    final Map<String, String> sessions = new LinkedHashMap<>();
    private final Map<Integer, byte[]> images = new HashMap<>();
    private int nextFolder = TRASH + 1;
    private int nextDocument = 1;
    private final Random random = new Random();

    private final ServerSocket requests;
    private final ServerSocket imageStore;
    private final ServerSocket http;
    private final List<Thread> serving = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("DocServer: listening on " + HOST + " at 3333, 1099 and 8080");
    }

    /** Starts a server with the cabinet of stubs/cabinet.properties, read from the working directory. */
    public static DocServer start() throws IOException {
        Properties cabinet = new Properties();
        try (Reader in = Files.newBufferedReader(Paths.get("stubs", "cabinet.properties"))) {
            cabinet.load(in);
        }
        return new DocServer(cabinet);
    }

    DocServer(Properties cabinet) throws IOException {
        cabinetName = cabinet.getProperty("CabinetName");
        for (String key : cabinet.stringPropertyNames()) {
            String[] part = key.split("\\.");
            if (part[0].equals("User")) {
                passwords.put(part[1], cabinet.getProperty(key));
            } else if (part[0].equals("DataDef")) {
                DataDef def = dataDefs.computeIfAbsent(Integer.parseInt(part[1]), index -> new DataDef());
                def.index = Integer.parseInt(part[1]);
                if (part.length == 2) {
                    def.name = cabinet.getProperty(key);
                } else {
                    def.fields.put(Integer.parseInt(part[3]), cabinet.getProperty(key).split("`"));
                }
            }
        }
        addFolder(ROOT, cabinetName, -1);
        addFolder(TRASH, "Trash", ROOT);
        requests = listen(3333);
        imageStore = listen(1099);
        http = listen(8080);
        serve(requests, this::request);
        serve(imageStore, this::image);
        serve(http, this::http);
    }

    /** Closes the ports and waits for their threads, which hold a port until their accept returns. */
    @Override
    public void close() throws IOException {
        requests.close();
        imageStore.close();
        http.close();
        try {
            for (Thread thread : serving) {
                thread.join();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
    }

    private static ServerSocket listen(int port) throws IOException {
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName(HOST), port));
        return server;
    }

    private void serve(ServerSocket server, SocketHandler handler) {
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    handler.handle(socket);
                } catch (Exception e) {
                    if (!server.isClosed()) {
                        e.printStackTrace();
                    }
                }
            }
        }, "DocServer " + server.getLocalPort());
        serving.add(thread);
        thread.start();
    }

    // ---- port 3333: request XML in, answer XML out

    private void request(Socket socket) throws IOException {
        String request = new String(socket.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        socket.getOutputStream().write(answer(request).getBytes(StandardCharsets.UTF_8));
    }

    synchronized String answer(String request) {
        DMSXmlResponse in = new DMSXmlResponse(request);
        String option = in.getVal("Option");
        StringBuilder out = new StringBuilder();
        int status;
        try {
            if (!option.equals("NGOConnectCabinet")) {
                session(in.getVal("CabinetName"), in.getVal("UserDBId"));
            }
            status = answer(option, in, out);
        } catch (Refused e) {
            status = e.status;
            out.setLength(0);
            tag(out, "Error", e.getMessage());
        } catch (NumberFormatException e) {
            status = -1;
            out.setLength(0);
            tag(out, "Error", "Invalid number: " + e.getMessage());
        }
        System.out.println(option + " " + status);
        return "<?xml version=\"1.0\"?><Output><Option>" + escape(option) + "</Option><Status>" + status + "</Status>"
                + out + "</Output>";
    }

    private int answer(String option, DMSXmlResponse in, StringBuilder out) throws Refused {
        switch (option) {
            case "NGOConnectCabinet":
                return connect(in, out);
            case "NGODisconnectCabinet":
                sessions.remove(in.getVal("UserDBId"));
                return 0;
            case "NGOSearchFolder":
                return searchFolder(in, out);
            case "NGOGetDocumentListExt":
                return documentList(in, out);
            case "NGOSearchDocumentExt":
                return searchDocument(in, out);
            case "NGOMoveDocumentExt":
                return moveDocument(in);
            case "NGOGetFolderIdForName":
                return folderIdForName(in, out);
            case "NGOAddFolder":
                return addFolder(in, out);
            case "NGOGetDataDefProperty":
                return dataDefProperty(in, out);
            case "NGOAddDocument":
                return addDocument(in, out);
            case "NGOChangeDocumentProperty":
                return changeDocumentProperty(in);
            default:
                throw new Refused(-1, "Unknown option: " + option);
        }
    }

    private int connect(DMSXmlResponse in, StringBuilder out) throws Refused {
        if (!cabinetName.equals(in.getVal("CabinetName"))) {
            throw new Refused(-1, "Cabinet " + in.getVal("CabinetName") + " does not exist.");
        }
        String user = in.getVal("UserName");
        if (!passwords.containsKey(user) || !passwords.get(user).equals(in.getVal("UserPassword"))) {
            throw new Refused(-1, "Invalid user name or password.");
        }
        String session;
        do {
            session = String.valueOf(100000000 + random.nextInt(900000000));
        } while (sessions.containsKey(session));
        sessions.put(session, user);
        tag(out, "UserDBId", session);
        return 0;
    }

    private void session(String cabinet, String session) throws Refused {
        if (!sessions.containsKey(session) || !cabinetName.equals(cabinet)) {
            throw new Refused(-1, "Invalid session.");
        }
    }

    private int searchFolder(DMSXmlResponse in, StringBuilder out) throws Refused {
        Folder look = folder(in.getVal("LookInFolder"));
        boolean deep = in.getVal("IncludeSubFolder").equalsIgnoreCase("Y");
        List<Folder> hits = new ArrayList<>();
        for (Folder folder : folders.values()) {
            if (folder.name.equalsIgnoreCase(in.getVal("Name")) && within(folder.parent, look.index, deep)
                    && !inTrash(folder.index)) {
                hits.add(folder);
            }
        }
        tag(out, "NoOfRecordsFetched", hits.size());
        out.append("<Folders>");
        for (Folder folder : hits) {
            out.append("<Folder>");
            tag(out, "FolderIndex", folder.index);
            tag(out, "FolderName", folder.name);
            tag(out, "ParentFolderIndex", folder.parent);
            out.append("</Folder>");
        }
        out.append("</Folders>");
        return 0;
    }

    private int documentList(DMSXmlResponse in, StringBuilder out) throws Refused {
        Folder folder = folder(in.getVal("FolderIndex"));
        int max = Integer.parseInt(in.getVal("NoOfRecordsToFetch"));
        List<Document> hits = new ArrayList<>();
        for (Document document : documents.values()) {
            if (document.parent == folder.index && hits.size() < max) {
                hits.add(document);
            }
        }
        tag(out, "NoOfRecordsFetched", hits.size());
        out.append("<Documents>");
        for (Document document : hits) {
            document(out, "Document", document, false);
        }
        out.append("</Documents>");
        return 0;
    }

    private int searchDocument(DMSXmlResponse in, StringBuilder out) throws Refused {
        Folder look = folder(in.getVal("LookInFolder"));
        boolean deep = in.getVal("IncludeSubFolder").equalsIgnoreCase("Y");
        String name = in.getVal("Name");
        String ext = in.getVal("CreatedByAppName");
        List<String[]> criteria = new ArrayList<>();
        DMSXmlList list = in.createList("DataDefCriterion", "DataDefCriteria");
        while (list.hasMoreElements(true)) {
            String[] criterion = {list.getVal("DataDefIndex"), list.getVal("IndexId"), list.getVal("IndexValue")};
            if (!criterion[0].isEmpty() || !criterion[1].isEmpty()) {
                criteria.add(criterion);
            }
            list.skip(true);
        }
        boolean data = in.getVal("DataAlsoFlag").equalsIgnoreCase("Y");
        int max = Integer.parseInt(in.getVal("NoOfRecordsToFetch"));
        int fetched = 0;
        out.append("<SearchResults>");
        for (Document document : documents.values()) {
            if (fetched < max && !inTrash(document.parent) && within(document.parent, look.index, deep)
                    && (name.isEmpty() || name.equalsIgnoreCase(document.name))
                    && (ext.isEmpty() || ext.equalsIgnoreCase(document.ext)) && meets(document, criteria)) {
                document(out, "SearchResult", document, data);
                fetched++;
            }
        }
        out.append("</SearchResults>");
        return 0;
    }

    /** Whether the document's data class has every {DataDefIndex, IndexId, IndexValue} given. */
    private static boolean meets(Document document, List<String[]> criteria) {
        for (String[] criterion : criteria) {
            if (document.dataDef == null
                    || !criterion[0].isEmpty() && document.dataDef.index != Integer.parseInt(criterion[0])
                    || !criterion[1].isEmpty() && !criterion[2].equals(document.values.get(Integer.parseInt(criterion[1])))) {
                return false;
            }
        }
        return true;
    }

    private int moveDocument(DMSXmlResponse in) throws Refused {
        Folder destination = folder(in.getVal("DestFolderIndex"));
        DMSXmlList list = in.createList("Documents", "Document");
        while (list.hasMoreElements(true)) {
            Document document = document(list.getVal("DocumentIndex"));
            if (document.parent != Integer.parseInt(list.getVal("ParentFolderIndex"))) {
                throw new Refused(-1, "Document " + document.index + " is not in folder " + list.getVal("ParentFolderIndex") + ".");
            }
            document.parent = destination.index;
            list.skip(true);
        }
        return 0;
    }

    private int folderIdForName(DMSXmlResponse in, StringBuilder out) throws Refused {
        Folder folder = child(folder(in.getVal("ParentFolderIndex")).index, in.getVal("FolderName"));
        if (folder == null) {
            throw new Refused(-50017, "Folder " + in.getVal("FolderName") + " does not exist.");
        }
        tag(out, "FolderIndex", folder.index);
        return 0;
    }

    private int addFolder(DMSXmlResponse in, StringBuilder out) throws Refused {
        Folder parent = folder(in.getVal("ParentFolderIndex"));
        Folder same = child(parent.index, in.getVal("FolderName"));
        if (same != null) {
            tag(out, "Error", "Object with this name already exists.");
            tag(out, "FolderIndex", same.index);
            return -50124;
        }
        tag(out, "FolderIndex", addFolder(nextFolder++, in.getVal("FolderName"), parent.index).index);
        return 0;
    }

    private int dataDefProperty(DMSXmlResponse in, StringBuilder out) throws Refused {
        DataDef def = dataDefs.get(Integer.parseInt(in.getVal("DataDefIndex")));
        if (def == null) {
            throw new Refused(-1, "Data definition " + in.getVal("DataDefIndex") + " does not exist.");
        }
        tag(out, "DataDefName", def.name);
        out.append("<Fields>");
        for (Map.Entry<Integer, String[]> field : def.fields.entrySet()) {
            out.append("<Field>");
            tag(out, "IndexId", field.getKey());
            tag(out, "IndexName", field.getValue()[0]);
            tag(out, "IndexType", field.getValue()[1]);
            out.append("</Field>");
        }
        out.append("</Fields>");
        return 0;
    }

    private int addDocument(DMSXmlResponse in, StringBuilder out) throws Refused {
        Folder folder = folder(in.getVal("ParentFolderIndex"));
        Document document = addDocument(folder, in.getVal("DocumentName"), in.getVal("CreatedByAppName"));
        document.type = in.getVal("DocumentType");
        document.pages = Integer.parseInt(in.getVal("NoOfPages"));
        tag(out, "DocumentIndex", document.index);
        return 0;
    }

    private int changeDocumentProperty(DMSXmlResponse in) throws Refused {
        Document document = document(in.getVal("DocumentIndex"));
        DataDef def = dataDef(in.getVal("DataDefName"));
        Map<Integer, String> values = new HashMap<>();
        DMSXmlList list = in.createList("Fields", "Field");
        while (list.hasMoreElements(true)) {
            values.put(Integer.parseInt(list.getVal("IndexId")), list.getVal("IndexValue"));
            list.skip(true);
        }
        setDataClass(document, def, values);
        return 0;
    }

    // ---- the cabinet

    private Folder addFolder(int index, String name, int parent) {
        Folder folder = new Folder();
        folder.index = index;
        folder.name = name;
        folder.parent = parent;
        folders.put(index, folder);
        return folder;
    }

    private Document addDocument(Folder folder, String name, String ext) {
        Document document = new Document();
        document.index = nextDocument++;
        document.name = name;
        document.ext = ext;
        document.type = "N";
        document.pages = 1;
        document.parent = folder.index;
        documents.put(document.index, document);
        return document;
    }

    /** Gives the document that data class, keeping the values of its fields that are not named. */
    private static void setDataClass(Document document, DataDef def, Map<Integer, String> values) throws Refused {
        for (Integer id : values.keySet()) {
            if (!def.fields.containsKey(id)) {
                throw new Refused(-1, "Data definition " + def.name + " has no field " + id + ".");
            }
        }
        if (document.dataDef != def) {
            document.values.clear();
        }
        document.dataDef = def;
        document.values.putAll(values);
    }

    private Folder folder(String index) throws Refused {
        Folder folder = folders.get(Integer.parseInt(index));
        if (folder == null) {
            throw new Refused(-1, "Folder " + index + " does not exist.");
        }
        return folder;
    }

    Folder child(int parent, String name) {
        for (Folder folder : folders.values()) {
            if (folder.parent == parent && folder.name.equalsIgnoreCase(name)) {
                return folder;
            }
        }
        return null;
    }

    private Document document(String index) throws Refused {
        Document document = documents.get(Integer.parseInt(index));
        if (document == null) {
            throw new Refused(-1, "Document " + index + " does not exist.");
        }
        return document;
    }

    private DataDef dataDef(String name) throws Refused {
        for (DataDef def : dataDefs.values()) {
            if (def.name.equalsIgnoreCase(name)) {
                return def;
            }
        }
        throw new Refused(-1, "Data definition " + name + " does not exist.");
    }

    /** Whether folder stands in ancestor: directly, or at any depth when deep. */
    private boolean within(int folder, int ancestor, boolean deep) {
        if (folder == ancestor) {
            return true;
        }
        return deep && folder != ROOT && folders.containsKey(folder) && within(folders.get(folder).parent, ancestor, true);
    }

    private boolean inTrash(int folder) {
        return within(folder, TRASH, true);
    }

    private static void document(StringBuilder out, String element, Document document, boolean data) {
        out.append("<").append(element).append(">");
        tag(out, "DocumentIndex", document.index);
        tag(out, "DocumentName", document.name);
        tag(out, "CreatedByAppName", document.ext);
        tag(out, "ParentFolderIndex", document.parent);
        tag(out, "DocumentType", document.type);
        tag(out, "NoOfPages", document.pages);
        if (data && document.dataDef != null) {
            tag(out, "DataDefIndex", document.dataDef.index);
            tag(out, "DataDefName", document.dataDef.name);
            out.append("<Fields>");
            for (Map.Entry<Integer, String[]> field : document.dataDef.fields.entrySet()) {
                out.append("<Field>");
                tag(out, "IndexId", field.getKey());
                tag(out, "IndexType", field.getValue()[1]);
                tag(out, "IndexName", field.getValue()[0]);
                tag(out, "IndexValue", document.values.getOrDefault(field.getKey(), ""));
                out.append("</Field>");
            }
            out.append("</Fields>");
        }
        out.append("</").append(element).append(">");
    }

    private static void tag(StringBuilder out, String name, Object value) {
        out.append("<").append(name).append(">").append(escape(String.valueOf(value))).append("</").append(name).append(">");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

    // ---- port 1099: the image store

    private void image(Socket socket) throws IOException {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        short volume = in.readShort();
        byte[] content = new byte[in.readInt()];
        in.readFully(content);
        int index = storeImage(content);
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        out.writeInt(index);
        out.writeShort(volume);
        out.flush();
        System.out.println("image store " + index);
    }

    private synchronized int storeImage(byte[] content) {
        images.put(images.size() + 1, content);
        return images.size();
    }

    // ---- port 8080: the session page and the upload web service

    private void http(Socket socket) throws IOException, SOAPException {
        InputStream in = new BufferedInputStream(socket.getInputStream());
        String[] request = line(in).split(" ");
        MimeHeaders headers = new MimeHeaders();
        int length = 0;
        for (String header = line(in); !header.isEmpty(); header = line(in)) {
            String name = header.substring(0, header.indexOf(':')).trim();
            String value = header.substring(header.indexOf(':') + 1).trim();
            headers.addHeader(name, value);
            if (name.equalsIgnoreCase("Content-Length")) {
                length = Integer.parseInt(value);
            }
        }
        byte[] body = in.readNBytes(length);
        String[] target = request[1].split("\\?", 2);
        String path = target[0];
        if (request[0].equals("GET") && path.endsWith("checkSessionID.jsp")) {
            String user = "";
            for (String pair : (target.length > 1 ? target[1] : "").split("&")) {
                if (pair.startsWith("username=")) {
                    user = URLDecoder.decode(pair.substring("username=".length()), StandardCharsets.UTF_8);
                }
            }
            String session = openSession(user);
            System.out.println("checkSessionID.jsp " + (session.isEmpty() ? "none" : "0"));
            reply(socket, "200 OK", "text/plain", ("OFSESSIONID:" + session + "\n").getBytes(StandardCharsets.UTF_8));
        } else if (request[0].equals("POST") && path.equals("/axis2/services/NGOAddDocServiceImp")) {
            MessageFactory factory = MessageFactory.newInstance();
            SOAPMessage message = factory.createMessage(headers, new ByteArrayInputStream(body));
            reply(socket, "200 OK", "text/xml; charset=utf-8", addDocumentEx(factory, message));
        } else {
            reply(socket, "404 Not Found", "text/plain", new byte[0]);
        }
    }

    private static String line(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    private static void reply(Socket socket, String status, String contentType, byte[] body) throws IOException {
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + contentType + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    /** The newest open session of the user, or "". */
    private synchronized String openSession(String user) {
        String found = "";
        for (Map.Entry<String, String> session : sessions.entrySet()) {
            if (session.getValue().equals(user)) {
                found = session.getKey();
            }
        }
        return found;
    }

    /** Answers the upload web service's message with a SOAP body whose first element holds the outcome. */
    private byte[] addDocumentEx(MessageFactory factory, SOAPMessage request) throws IOException, SOAPException {
        String text;
        int status = 0;
        try {
            text = addDocumentEx(child(child(request.getSOAPBody(), "addDocumentEx"), "param0"), request);
        } catch (Refused e) {
            status = e.status;
            text = e.getMessage();
        } catch (NumberFormatException e) {
            status = -1;
            text = "Invalid number: " + e.getMessage();
        }
        System.out.println("addDocumentEx " + status);
        SOAPMessage response = factory.createMessage();
        response.getSOAPBody().addBodyElement(new QName("addDocumentExResponse")).addChildElement("return").addTextNode(text);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        response.writeTo(bytes);
        return bytes.toByteArray();
    }

    private synchronized String addDocumentEx(SOAPElement param, SOAPMessage request) throws Refused, SOAPException {
        session(text(param, "cabinetName"), text(param, "userDBId"));
        Folder folder = folder(text(param, "folderIndex"));
        SOAPElement criterion = child(param, "dataDefCriterionBDO");
        DataDef def = dataDefs.get(Integer.parseInt(text(criterion, "dataDefIndex")));
        if (def == null) {
            throw new Refused(-1, "Data definition " + text(criterion, "dataDefIndex") + " does not exist.");
        }
        Map<Integer, String> values = new HashMap<>();
        for (SOAPElement field : children(criterion, "dataDefCriteriaArr")) {
            values.put(Integer.parseInt(text(field, "indexId")), text(field, "indexValue"));
        }
        Iterator<?> attachments = request.getAttachments();
        if (!attachments.hasNext()) {
            throw new Refused(-1, "No file is attached.");
        }
        storeImage(((AttachmentPart) attachments.next()).getRawContentBytes());
        String name = text(param, "name");
        int dot = name.lastIndexOf('.');
        Document document = addDocument(folder, dot < 0 ? name : name.substring(0, dot), dot < 0 ? "" : name.substring(dot + 1));
        setDataClass(document, def, values);
        return "File saved succesfully.";
    }

    private static List<SOAPElement> children(SOAPElement parent, String localName) {
        List<SOAPElement> found = new ArrayList<>();
        for (Iterator<?> nodes = parent.getChildElements(); nodes.hasNext();) {
            Object node = nodes.next();
            if (node instanceof SOAPElement && ((SOAPElement) node).getLocalName().equals(localName)) {
                found.add((SOAPElement) node);
            }
        }
        return found;
    }

    private static SOAPElement child(SOAPElement parent, String localName) throws Refused {
        List<SOAPElement> found = children(parent, localName);
        if (found.isEmpty()) {
            throw new Refused(-1, "The request has no " + localName + ".");
        }
        return found.get(0);
    }

    private static String text(SOAPElement parent, String localName) throws Refused {
        String value = child(parent, localName).getValue();
        return value == null ? "" : value;
    }
}
