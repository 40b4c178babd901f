/*
 * Uploads one local file into a document-management cabinet by sending XML requests with
 * DMSCallBroker.execute to the given server address and port, and reading each reply with
 * DMSXmlResponse. Main checks the settings and gets a session, either by logging in with user and
 * password or, when splitFlag is "Y", by first asking an HTTP page for an open session. It then
 * calls docadding. docadding walks a "~"-separated folder path, finding or creating each folder.
 * If a document of the same name is found it uses a timestamped file name, maps data class field
 * names to ids, and uploads through a web service or an API client. The methods report outcomes
 * through instance flags and the static ErrorMsg, so one instance should run one upload at a time.
 * Every step writes to hourly log files through genLog and errLog.
 */
package elberex;

import com.newgen.dmsapi.DMSCallBroker;
import com.newgen.dmsapi.DMSXmlList;
import com.newgen.dmsapi.DMSXmlResponse;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The upload itself is done by the static NGOAddDocClientWebService.AddDocument or by
 * NGOAddDocClientAPI.AddDocumentAPI, chosen in docadding.
 */
public class NGOconnectcabinet extends NGOAddDocClientWebService {

    /**
     * These static fields are shared by every instance. The methods below take parameters with the
     * same names, and inside those methods the parameters shadow these fields.
     */
    public static String strAppServerIp = "";
    public static String strEngineName = "";
    public static String port = "";
    public static String strUserName = "";
    public static String strPassword = "";
    public static String datadefname = "";
    public static String datadefid = "";
    public static String strODpath = "";
    public static String strImgPath = "";
    public static String strDCvalues = "";
    public static String strDocindex = "";
    public static String docid = "";
    public static String simgDocId = "";
    public static String sNewDocName = "";
    public static String strLogpath = "";
	public static String strLogPath = "";
    /**
     * Holds the last failure message for Main to return. It is static, so text written by the NGOC
     * instance that Main creates is the same value Main returns.
     */
    public static String ErrorMsg = "";
    
    /**
     * These flags carry results between methods of one instance. AddFolder sets newSearchFlag and
     * FolderIndexFlag, getfolderlist sets searchfolderFlag, and SearchDocument sets SearchDocFlag;
     * docadding reads FolderIndexFlag, newSearchFlag and SearchDocFlag, and AddFolder reads
     * searchfolderFlag. Main's finally block reads ExceptionFlag.
     */
    public boolean newSearchFlag=false;
    public boolean FolderIndexFlag=true;
    public boolean searchfolderFlag = true;
    public boolean ExceptionFlag = false;
    public boolean SearchDocFlag =true;
//Method for getting session-ID
    public String getSessionID(String strAppServerIp, String strURL, String strUserName) {
        // Reads the page line by line to find a session ID for the user. It returns that ID, or
        // "NA" when no ID is found or the request fails.
        try {
            // The HTTP port is fixed at 8080, and the user name is appended to the query as it is,
            // without URL encoding.
            String strAppURL = "http://"+strAppServerIp+":8080//"+strURL+"?username=" + strUserName;
			System.out.println("strAppURL -->"+strAppURL);
            genLog("strAppURL -->"+strAppURL);
            URL url = new URL(strAppURL);
            URLConnection connection = url.openConnection();

            BufferedReader in = new BufferedReader(
                    new InputStreamReader(
                    connection.getInputStream()));
            String inputLine;

            // With this starting value, index 1 gives "NA" when no line matches.
            String strSessionID[] = {"", "NA"};
            while ((inputLine = in.readLine()) != null) {
                genLog("Inside While Loop");
                genLog("Get Session ID: " + inputLine);
                // The match ignores case, but the split runs on the line as read. For example, "
                // OFSESSIONID: ab12" gives " ab12", keeping the leading space, since nothing trims
                // it.
                if (inputLine.toUpperCase().contains("OFSESSIONID:")) {
                    strSessionID = inputLine.split(":");
                    genLog("strSessionID: " + strSessionID);
                }
            }
            in.close();
            // Only the last line that contains "OFSESSIONID:" counts, and the ID is the text after
            // its first colon. If no such line arrives, "NA" is returned. A line with nothing after
            // the colon gives a one-element array, and the index throws into the catch, which
            // returns "NA".
            return strSessionID[1];
        } catch (Exception e) {
            genLog("Inside Catch Block");
            errLog("Exception in getSessionId: " + e.getMessage());
			ErrorMsg = e.getMessage();
            return "NA";
        } finally {
            genLog("Inside Finally Block");
        }
    }
 
    public String ConnectCabinet(String strAppServerIp, String strEngineName, String strUserName, String strPassword, String port) {
        // ErrorMsg is cleared only here. Paths that skip ConnectCabinet keep whatever text an
        // earlier call left in it.
        ErrorMsg = "";
        genLog("Inside Connect Cabinet Function...");
        genLog("Parameters are...");
        genLog("strAppServerIp: "+strAppServerIp+" strUserName: "+strUserName+" strPassword: ****");
        genLog("strEngineName: "+strEngineName);

        DMSXmlResponse xmlResponse = null;
        String userdbid = "";
        try {
            StringBuffer strBuffer = null;
            strBuffer = new StringBuffer();
            strBuffer.append("<?xml version=\"1.0\"?>");
            strBuffer.append("<NGOConnectCabinet_Input>");
            strBuffer.append("<Option>NGOConnectCabinet</Option>");
            strBuffer.append("<CabinetName>" + xmlEscape(strEngineName) + "</CabinetName>");
            strBuffer.append("<UserName>" + xmlEscape(strUserName) + "</UserName>");
            strBuffer.append("<UserPassword>" + xmlEscape(strPassword) + "</UserPassword>");
            strBuffer.append("<UserExist>N</UserExist>");
            strBuffer.append("</NGOConnectCabinet_Input>");
            // request text for logging, with the password hidden
            String strLogXml = strBuffer.toString().replace("<UserPassword>" + xmlEscape(strPassword) + "</UserPassword>", "<UserPassword>****</UserPassword>");
            System.out.println("Port: " + port);
            System.out.println("Inputxml: " + strLogXml);
            genLog("ConnectCabinet Input Xml: "+ strLogXml);
            // A port that is not a number makes Integer.parseInt throw, and the catch returns the
            // exception message instead of a session.
            String strOutputXml = DMSCallBroker.execute(strBuffer.toString(), strAppServerIp, Integer.parseInt(port), 0);
            xmlResponse = new DMSXmlResponse(strOutputXml);
            genLog("ConnectCabinet Output Xml: "+ xmlResponse.toString());
			System.out.println("xmlResponse"+xmlResponse.toString());
            // Only Status "0" counts as connected. The returned UserDBId is then used as the
            // session for every later request.
            if (xmlResponse.getVal("Status").equals("0")) {
                userdbid = xmlResponse.getVal("UserDBId");
				
				genLog("Inside connect cabinet sessionid" + userdbid);
                genLog("Cabinet Connected Successfully");
                // Main splits this result on "~" and treats it as a session only when the first
                // part is "SessionID". Any other return value is an error text.
                return "SessionID~"+userdbid;
            } else {
				
            	    genLog("[ERROR]Cabinet Not Connected Successfully");
                    errLog("Request XML Message: "+ strLogXml);
                    errLog("[ERROR]Cabinet Not Connected Successfully");
                    errLog("Response XML Message: "+ strOutputXml);
                    // The failure text is stored in ErrorMsg and also returned, so Main can pass
                    // it back either way.
                    ErrorMsg = "Connection Fail: "+xmlResponse.getVal("Error");
                    return ErrorMsg;
            }
        } catch (Exception e) {
            errLog("Exception in connection : " + e.getMessage());
			ErrorMsg = e.getMessage();
			return ErrorMsg;
        }
    }
//Create the folder path and upload the document into the last folder
public boolean docadding(String path, String folders, String strEngineName, String strAppServerIp, String strUserName, String strPassword, String datadefname, String datadefid, String strDCvalues,
        String WebServiceFlag, String port, String httpport,String userdbid) {
	  // Returns true only when the upload status is the exact success text. Any folder, search or
	  // upload failure gives false, and most of them leave a message in ErrorMsg.
	  genLog("Inside DOcadding sessionid" + userdbid);
        genLog("Inside Doc Adding Function....");

        // "0" is used as the parent index of the first folder in the path.
        String sParentFolderIndex = "0";
        // For example, "Root~Branch~Invoices" gives three names, each created or found under the
        // one before it. An empty path gives one empty name.
        String[] arrFolder = folders.split("~");
        // The flags are reset so that values left by an earlier call on this instance cannot block
        // this upload. newSearchFlag and ExceptionFlag are not reset here.
        FolderIndexFlag = true;
        searchfolderFlag = true;
        SearchDocFlag = true;
        int folderid = 0;
        String FileName = "";
        /*Invoke Add Folder function until all folder is created*/
        String PFolderIndex = null;
        // Each AddFolder result becomes the parent of the next folder, so the final
        // sParentFolderIndex is the index of the last folder in the path.
        for (int i = 0; i <= arrFolder.length-1; i++) {
            System.out.println("Folder " + i + " = " + arrFolder[i]);
            genLog("Folder " + i + " = " + arrFolder[i]);
            if (FolderIndexFlag) {
                genLog("Calling Addfolder Function...");
                PFolderIndex = AddFolder(arrFolder[i], sParentFolderIndex,userdbid, strEngineName, strAppServerIp, port);
                sParentFolderIndex = PFolderIndex;
                genLog("Setting Parent FolderIndex... as: " + PFolderIndex);
            }else{
            	// Once an AddFolder call has cleared FolderIndexFlag, every later folder is
            	// skipped and the parent becomes null. The check below then fails when any folder
            	// before the last one could not be added.
            	sParentFolderIndex=null;
            }
            genLog("Folder added with ID : " + sParentFolderIndex);
        }
        /**
         * Upload document if Folder ID exists
         */
        if (sParentFolderIndex != null && sParentFolderIndex.length()>0) {
            File file = new File(path);
            // Only the last part of the path, the file name with its extension, is used as the
            // document name.
            String fileNameExt = file.getName();
            // newSearchFlag is true only when the last AddFolder call created a new folder. A new
            // folder is not searched for a duplicate name, so the file name is used as it is.
            if (newSearchFlag){
              FileName = fileNameExt;
              genLog("IF File Name: "+FileName);
            } else {
              // SearchDocument returns either the original name or a timestamped name when a
              // document with the same base name already exists in the folder.
              FileName = SearchDocument(strAppServerIp,strEngineName, fileNameExt,sParentFolderIndex, port,userdbid);
              genLog("ELSE File Name: "+FileName);
            }
           genLog("Modified File Name: "+FileName);
           String sModDCValues = null;
            // SearchDocFlag goes false only when the search request fails or comes back with a
            // non-zero status. In that case nothing is uploaded and nothing further is logged here.
            if (SearchDocFlag){
              // The returned string has field names replaced by field ids and types. Only the web
              // service call below receives this mapped string.
              sModDCValues = GetDataDefProp(datadefname, strEngineName, datadefid, strAppServerIp,strDCvalues,  port,userdbid);
			  System.out.println("sModDCValues"+sModDCValues);
              // An empty FileName skips the upload and only logs. ErrorMsg is not set in that
              // case.
              if (FileName.length() > 0) {
              String sUploadStaus = null;
              genLog("Before Calling AddDocument: "+FileName);
                // "Y" in any case selects the web service on httpport. Any other value uses the
                // API client, which is always given port "1099" and the unmapped strDCvalues.
                if (WebServiceFlag.equalsIgnoreCase("Y")) {
                    sUploadStaus = NGOAddDocClientWebService.AddDocument(strAppServerIp, httpport, strEngineName,userdbid, "1", sParentFolderIndex, datadefname, datadefid, sModDCValues, path, FileName);
                } else {
                    sUploadStaus = NGOAddDocClientAPI.AddDocumentAPI(strAppServerIp, "1099", strEngineName,userdbid, "1", sParentFolderIndex, datadefname, datadefid, strDCvalues, path, FileName);
                }
                genLog("After Calling AddDocument" +sUploadStaus);
                // Success is recognised only by this exact text, ignoring case. Any other status
                // counts as a failure.
                if(sUploadStaus.equalsIgnoreCase("File saved succesfully.")){
                    genLog("Document Added Successfully....");
                    return true;
                }else{
                  // "DCError" is logged but leaves ErrorMsg as it was, and the method still
                  // returns false.
                  if(sUploadStaus.equalsIgnoreCase("DCError")){
                    genLog("Document Added but DataClass Not Added....Return Message: "+sUploadStaus);
                    errLog("Document Added but DataClass Not Added....Return Message: "+sUploadStaus);
                  } else {
                    genLog("Document Not Added ....Return Message: "+sUploadStaus);
                    errLog("Document Not Added ....Return Message: "+sUploadStaus);
                    ErrorMsg = sUploadStaus;
                  }
                }
            } else {
                 genLog("Either DataClass Values are Missing Or File Name is Missing ");
                 errLog("Either DataClass Values are Missing Or File Name is Missing ");
                 errLog("File Name: "+FileName);
            }
            }
        } else {
        	errLog("[ERROR] Parent Folder Index Missing : "+ sParentFolderIndex);
			ErrorMsg ="Parent Folder Index Missing";
        }
      // Every path that does not return true above ends here.
      return false;
}

//Find a folder by name under the parent folder, creating it if it is not found
public String AddFolder(String strFN, String strParentFolderIndex, String session, String strEngineName, String strAppServerIp, String port) {
        DMSXmlResponse xmlResponse = null;
        // newSearchFlag is cleared at the start of each call. After the loop in docadding it
        // therefore reflects only the last folder.
        newSearchFlag=false;
        String folderid="";
        String strOutputXml = "";
        genLog("Inside AddFolder sessionid" + session);
        genLog("Inside AddFolder Function...");
        genLog("strParentFolderIndex: "+strParentFolderIndex+" session: "+session+" strAppServerIp: "+strAppServerIp);
        genLog("strEngineName: "+strEngineName+" FolderName: "+strFN+" port: "+port);
		
        try {
		genLog("Calling Search Folder Function....");
                // getfolderlist returns the folder index, "Error~..." or "Exception~...", and sets
                // searchfolderFlag.
                folderid=getfolderlist(strParentFolderIndex, strFN, strEngineName, strAppServerIp, port,session);
                genLog("Returned Folder Index: ->"+folderid);
                // An "Exception~..." result does not contain "Error", but getfolderlist clears
                // searchfolderFlag in that case, so the first test still rejects it. Only a found
                // folder returns here, and any other result falls through to create the folder.
                if (searchfolderFlag && folderid.length()>0 && !folderid.contains("Error")) {
                          genLog("folderid of strParentFolderIndex is : "+folderid+"-->"
                          +strParentFolderIndex);
                          FolderIndexFlag = true;
                          return folderid;
                }
				genLog("Mentioned Folder Not available in OD.. Calling AddFolder XML...");

            
        } catch (Exception e) {
            errLog("Exception in GetFolderList : " + e);
            ExceptionFlag = true;
			// The exception text is returned in place of a folder index, and docadding uses it as
			// the next parent.
			return "Exception:" + e.getMessage();
        }

        String strFolderIndex = null;
        try {
            StringBuilder strBuffer = new StringBuilder();
            strBuffer.append("<?xml version=1.0?>");
            strBuffer.append("<NGOAddFolder_Input>");
            strBuffer.append("<Option>NGOAddFolder</Option>");
            strBuffer.append("<CabinetName>"+xmlEscape(strEngineName)+"</CabinetName>");
            strBuffer.append("<UserDBId>"+xmlEscape(session)+"</UserDBId>");
            strBuffer.append("<Folder>");
            strBuffer.append("<ParentFolderIndex>"+xmlEscape(strParentFolderIndex)+"</ParentFolderIndex>");
            strBuffer.append("<FolderName>"+xmlEscape(strFN)+"</FolderName>");
            strBuffer.append("<CreationDateTime></CreationDateTime>");
            strBuffer.append("<AccessType>I</AccessType>");
            strBuffer.append("<ImageVolumeIndex></ImageVolumeIndex>");
            strBuffer.append("<FolderType>G</FolderType>");
            strBuffer.append("<Location>G</Location>");
            strBuffer.append("<Comment>User Folder</Comment>");
            strBuffer.append("<EnableFTSFlag>Y</EnableFTSFlag>");
            strBuffer.append("<DuplicateName>N</DuplicateName>");
            strBuffer.append("<NoOfDocuments>0</NoOfDocuments>");
            strBuffer.append("<NoOfSubFolders>0</NoOfSubFolders>");
            strBuffer.append("<DataDefinition></DataDefinition>");
            strBuffer.append("</Folder>");
            strBuffer.append("</NGOAddFolder_Input>");
            genLog("Add Folder Input Xml: " + strBuffer.toString());
            strOutputXml = DMSCallBroker.execute(strBuffer.toString(), strAppServerIp, Integer.parseInt(port), 0);
            genLog("Add Folder Respose Xml: "+ strOutputXml);
            xmlResponse = new DMSXmlResponse(strOutputXml);

            // Status "0" means the folder was created. newSearchFlag is set so that docadding
            // skips the duplicate-name search in a folder that has just been made.
            if (xmlResponse.getVal("Status").equals("0")) {
                strFolderIndex = xmlResponse.getVal("FolderIndex");
                strParentFolderIndex=strFolderIndex;
                genLog("folder index : " + strFolderIndex);
                genLog(" Folder [ " + strFN + " ] Added Sucessfully");
				FolderIndexFlag = true;
                newSearchFlag = true;
                return strFolderIndex;
            } else if (xmlResponse.getVal("Status").equals("-50124") && xmlResponse.getVal("Error").equalsIgnoreCase("Object with this name already exists.")) {
                strFolderIndex = xmlResponse.getVal("FolderIndex");
                strParentFolderIndex = strFolderIndex;
                genLog("folder index : "+ strFolderIndex);
                genLog(" Folder [ " + strFN + " ] with this name Already exists.");
                FolderIndexFlag = true;
                return strFolderIndex;
            } else {
                    errLog("[ERROR] Folder Not Added Sucessfully");
                    errLog("Request XML Message: "+strBuffer.toString());
                    errLog("Response XML Message: "+strOutputXml);
                    genLog("[ERROR] Folder Not Added Sucessfully");
                    FolderIndexFlag = false;
                    // On any other status, the error text from the reply is returned and
                    // FolderIndexFlag is cleared, which makes docadding skip the remaining
                    // folders.
                    return xmlResponse.getVal("Error");
            }
        } catch (Exception e) {
            errLog("Exception in AddFolder : " + e);
            ExceptionFlag = true;
			// On an exception, the message is returned, and FolderIndexFlag keeps its earlier
			// value.
			return e.getMessage();
        }
    }
    
    /**
     * Escapes text placed between XML tags. For example, "A&B<1>" becomes "A&amp;B&lt;1&gt;".
     * Quotes are left as they are. A null value stays null, and string concatenation then writes
     * "null" into the XML.
     */
    private static String xmlEscape(String value) {
        if (value == null) {
            return null;
        }
        // & must be replaced first. Otherwise the & in the later "&lt;" and "&gt;" would be
        // escaped again.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Appends one timestamped line to the general log. The file name uses the "dd-MM-yyyy HH"
     * pattern, so a new file starts each clock hour.
     */
    public static void genLog(String sMessage)
    {
        String strLogFilePath = "";
        try {
            Date dt = new Date();
            final String DATE_FORMAT_NOW_IL = "dd-MM-yyyy HH:mm:ss";
            final String DATE_FORMAT_NOW = "dd-MM-yyyy HH";
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
            SimpleDateFormat sdfs = new SimpleDateFormat(DATE_FORMAT_NOW_IL);
            String strCurDate = sdf.format(cal.getTime());
            String strCurDate1 = sdfs.format(cal.getTime());
            strCurDate = strCurDate.replaceAll(":", "_");
            // The log directory is fixed here, and the strLogPath field and parameter do not
            // affect it.
            String strLogPath = "C:\\AcmeUpload"  + File.separator + "NewgenLog" + File.separator +  "UploadLog";
            strLogFilePath = strLogPath + File.separator + "Log_" + strCurDate + ".log";
            File dir = new File(strLogPath);
            System.out.println("strLogPath is : " +strLogPath);
            // The directory and file are created on the first write, so logging works on a fresh
            // machine.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(strLogFilePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            // Mode "rw" does not truncate the file, and seeking to its length makes the write
            // append after existing lines.
            RandomAccessFile randomaccessfile = new RandomAccessFile(file, "rw");
            System.out.println("file.length() : " + file.length());
            if(file.length()>0) {
                randomaccessfile.seek(file.length());
            }
                // Each line is the time to the second, then "-- > ", the message and a CRLF line
                // ending.
                randomaccessfile.writeBytes(strCurDate1 + "-- > " + sMessage + "\r\n");
                randomaccessfile.close();
        } catch (Exception exception) {
            System.out.println("Error generating log : "+exception.getMessage());
        }
    }
    
    /**
     * Same as genLog, but writes "ErrorLog_" files in an ErrorLog subdirectory. Failures are
     * usually written to both logs.
     */
    public static void errLog(String sMessage)
    {
        String strLogFilePath = "";
        try {
            Date dt = new Date();
            final String DATE_FORMAT_NOW_IL = "dd-MM-yyyy HH:mm:ss";
            final String DATE_FORMAT_NOW = "dd-MM-yyyy HH";
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
            SimpleDateFormat sdfs = new SimpleDateFormat(DATE_FORMAT_NOW_IL);
            String strCurDate = sdf.format(cal.getTime());
            String strCurDate1 = sdfs.format(cal.getTime());
            strCurDate = strCurDate.replaceAll(":", "_");
            String strLogPath = "C:\\AcmeUpload"  + File.separator + "NewgenLog" + File.separator +  "UploadLog" + File.separator + "ErrorLog";
            strLogFilePath = strLogPath + File.separator + "ErrorLog_" + strCurDate + ".log";
            File dir = new File(strLogPath);
            System.out.println("ErrorLogPath is : " +strLogPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(strLogFilePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            RandomAccessFile randomaccessfile = new RandomAccessFile(file, "rw");
            System.out.println("file.length() : " + file.length());
            if(file.length()>0) {
                randomaccessfile.seek(file.length());
            }
                randomaccessfile.writeBytes(strCurDate1 + "-- > " + sMessage + "\r\n");
                randomaccessfile.close();
        } catch (Exception exception) {
            System.out.println("Error generating log : "+exception.getMessage());
        }
    }

/**
 * Looks up the index of a folder by name under the given parent. It returns that index, or
 * "Error~" or "Exception~" followed by the server or exception message, and sets searchfolderFlag
 * to match.
 */
public String getfolderlist(String folderindex, String foldname, String strEngineName, String strAppServerIp, String port,String session) {
        genLog("Inside Search Folder Function....");
		genLog("Inside getfolderlist sessionid" + session);
        genLog("folderindex: "+folderindex+" foldname: "+foldname+" strAppServerIp: "+strAppServerIp);
        genLog("strEngineName: "+strEngineName+" port: "+port);
        DMSXmlResponse xmlResponse = null;
        DMSXmlList xmlList = null;
        String strOutputXml = "";
        String Status=null;
        try {
            String inputxml="<?xml version=\"1.0\"?><NGOGetFolderIdForName_Input>"
		+ "<Option>NGOGetFolderIdForName</Option>"
		+ "<CabinetName>" + xmlEscape(strEngineName) + "</CabinetName><UserDBId>" + xmlEscape(session) +
		"</UserDBId><FolderName>" + xmlEscape(foldname) + "</FolderName><ParentFolderIndex>" + xmlEscape(folderindex) +
            "</ParentFolderIndex></NGOGetFolderIdForName_Input>";
            
            
            strOutputXml = DMSCallBroker.execute(inputxml, strAppServerIp, Integer.parseInt(port), 0);
            System.out.println("inputxml: "+inputxml);
            System.out.println("strOutputXml: "+strOutputXml);
            genLog("NGOGetFolderIdForName Inputxml: "+inputxml);
            genLog("NGOGetFolderIdForName Outputxml: "+strOutputXml);
            xmlResponse = new DMSXmlResponse(strOutputXml);
            // Only Status "0" sets searchfolderFlag true. Every other outcome clears it, so
            // AddFolder goes on to create the folder.
            if (xmlResponse.getVal("Status").equals("0")) {
                String fid = "";
                fid = xmlResponse.getVal("FolderIndex");
                genLog("Folder ID: "+fid);
                Status = fid;
                searchfolderFlag = true;
            } else if (xmlResponse.getVal("Status").equals("-50017")) {
                Status = "Error~" + xmlResponse.getVal("Error");
                searchfolderFlag = false;
            } else {
                errLog("[ERROR] Error in NGOGetFolderListExt");
                errLog("Request XML Message: " + inputxml);
                errLog("Response XML Message: " + strOutputXml);
                Status = "Error~" + xmlResponse.getVal("Error");
                searchfolderFlag = false;
            }
        } catch (Exception e) {
             errLog("Exception in NGOSearchFolder_Input : " + e.getMessage());
             ExceptionFlag = true;
             searchfolderFlag = false;
			 return "Exception~" + e.getMessage();
        }
        return Status;
    }

/**
 * Fetches the field list of the data definition and rewrites strDCvalues so that each leading
 * field name becomes the field id and type.
 */
public String GetDataDefProp(String strDdefname, String strEngineName, String datadefid, String strAppServerIp,String strDCvalues,   String port,String session) {
        genLog("Inside GetDataProperty call...");
		genLog("Inside getdataproperty  sessionid" + session);
        genLog("strDdefname: "+strDdefname+"datadefid: "+datadefid);
        genLog("strDCvalues: "+strDCvalues);
        
        DMSXmlResponse xmlResponse = null;
        DMSXmlList xmlList = null;
        String strOutputXml = "";
        String sIndexName="";
        String sIndexId = "";
        String sIndexType = "";
		try {
                    /*
                     * this xml is used to get datadef index and field
                     * property
                     */    
                    String inputxml = "<?xml version=1.0?>"
					+ "<NGOGetDataDefProperty_Input>"
					+ "<Option>NGOGetDataDefProperty</Option>"
					+ "<CabinetName>" + xmlEscape(strEngineName) + "</CabinetName>"
					+ "<UserDBId>" + xmlEscape(session) + "</UserDBId>"
					+ "<DataDefIndex>" + xmlEscape(datadefid) + "</DataDefIndex>"
					+ "</NGOGetDataDefProperty_Input>";
                    genLog("Input xml: "+inputxml);
                    strOutputXml = DMSCallBroker.execute(inputxml, strAppServerIp, Integer.parseInt(port), 0);
                    xmlResponse = new DMSXmlResponse(strOutputXml);
                    genLog("GetDataProperty... response" + xmlResponse.toString());
					System.out.println(" Get Data defprop input  : " + inputxml);
                System.out.println(" Get Data defprop output : " + strOutputXml);
                    if (xmlResponse.getVal("Status").equals("0")) {
                           // This name is written to the static datadefname field, not to a
                           // parameter.
                           datadefname = xmlResponse.getVal("DataDefName");
                           // The reply's Fields element is walked one Field at a time. skip(true)
                           // at the end of each pass moves to the next Field.
                           xmlList = xmlResponse.createList("Fields", "Field");
                       // replace each field name in the data class values with its id and type
                           while (xmlList.hasMoreElements(true)) {
                                   sIndexName = xmlList.getVal("IndexName");
                                   sIndexId = xmlList.getVal("IndexId");
                                   sIndexType = xmlList.getVal("IndexType");
                                   // Only a whole name at the start of an entry is replaced, not
                                   // one inside a value or inside a longer field name.
                                   if (strDCvalues.contains(sIndexName)){
                                        // Example: with values "Amount`100~Branch`North" and field
                                        // Amount having id 12 and type I, the "~" prefix gives
                                        // "~Amount`100~Branch`North", the replace gives
                                        // "~12`I`100~Branch`North", and substring(1) drops the
                                        // added "~".
                                        strDCvalues = ("~"+strDCvalues).replace("~"+sIndexName+"`", "~"+sIndexId +"`"+ sIndexType+"`").substring(1);
                                   }
                                   xmlList.skip(true);
                                                                      
                               }
                          genLog("Modified DataClass Values" + strDCvalues);  
                          return  strDCvalues;
                      } else {
                               errLog("Request XML Message: " + inputxml);
                               errLog("[ERROR]Error in NGOGetDataDefProperty!!!" + strOutputXml);
                           // On a non-zero status the values are returned unchanged, so the upload
                           // still goes ahead with field names instead of ids.
                           return  strDCvalues;  
                      }
            } catch (Exception e) {
                  
                  errLog("Exception in NGOGetDataDefProperty_Input : " + e);
                  System.out.println("Exception in NGOGetDataDefProperty_Input : " + e);
                  ExceptionFlag = true;
				  // The exception text is returned in place of the values, and docadding passes it
				  // on as the data class string.
				  return "Exception: " + e.getMessage();
                }
                
    }
//Method to Search Document
private String SearchDocument(String strAppServerIp,String EngineName, String FileNameExt,String FolderIndex, String port,String session) {
        // Searches the target folder and its subfolders for a document with the file's base name.
        // It returns the name to upload under and clears SearchDocFlag when the search fails.
        genLog("Inside Search Document Function....");
        genLog("Inside serch document sessionid" + session);
        genLog("FileNameExt: "+FileNameExt);
        genLog("FolderIndex: "+FolderIndex);
        genLog("port: "+port);
        DMSXmlResponse xmlResponse = null;
        String strOutputXml = "";
        // The name is split on dots, using part 0 as the base name and part 1 as the extension.
        // "scan.v2.pdf" gives "scan" and "v2". A name with no dot makes index 1 throw here, before
        // the try, so the exception reaches Main's catch.
        String sFileName = FileNameExt.split("\\.")[0];
        String sExt = FileNameExt.split("\\.")[1];
        Date date = new Date();
        // The timestamp goes down to milliseconds, so two uploads of the same name a moment apart
        // still get different names.
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS");
        String strTime = sdfDate.format(date);
        
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("<?xml version=\"1.0\"?>");
        strBuilder.append("<NGOSearchDocumentExt_Input>");
        strBuilder.append("<Option>NGOSearchDocumentExt</Option>");
        strBuilder.append("<CabinetName>").append(xmlEscape(EngineName)).append("</CabinetName>");
        strBuilder.append("<UserDBId>").append(xmlEscape(session)).append("</UserDBId>");
        strBuilder.append("<SearchText></SearchText>");
        strBuilder.append("<Rank>Y</Rank><SearchOnPreviousVersions>N</SearchOnPreviousVersions>");
        strBuilder.append("<LookInFolder>").append(xmlEscape(FolderIndex)).append("</LookInFolder>");
        strBuilder.append("<IncludeSubFolder>Y</IncludeSubFolder>");
        strBuilder.append("<Name>").append(xmlEscape(sFileName)).append("</Name>");
        strBuilder.append("<Owner></Owner>");
        strBuilder.append("<CreationDateRange></CreationDateRange>");
        strBuilder.append("<ExpiryDateRange></ExpiryDateRange>");
        strBuilder.append("<AccessedDateRange></AccessedDateRange>");
        strBuilder.append("<RevisedDateRange></RevisedDateRange>");
        strBuilder.append("<DataDefCriterion>");
        strBuilder.append("</DataDefCriterion>");
        strBuilder.append("<SearchScope>0</SearchScope>");
        strBuilder.append("<PreviousList></PreviousList>");
        strBuilder.append("<SearchOnAlias>N</SearchOnAlias>");
        strBuilder.append("<Keywords></Keywords>");
        strBuilder.append("<GlobalIndexCriterion></GlobalIndexCriterion>");
        strBuilder.append("<ReferenceFlag>B</ReferenceFlag>");
        strBuilder.append("<SortOrder>A</SortOrder>");
        strBuilder.append("<GroupIndex>0</GroupIndex>");
        strBuilder.append("<StartFrom>1</StartFrom>");
        // At most 10 hits are requested, and only the DocumentIndex value of the reply is read.
        strBuilder.append("<NoOfRecordsToFetch>10</NoOfRecordsToFetch>");
        strBuilder.append("<OrderBy>5</OrderBy>");
        strBuilder.append("<CheckOutStatus></CheckOutStatus>");
        strBuilder.append("<MaximumHitCountFlag>Y</MaximumHitCountFlag>");
        strBuilder.append("<CheckOutByUser></CheckOutByUser>");
        strBuilder.append("<ObjectTypes><ObjectType>1</ObjectType><ObjectType>2</ObjectType><ObjectType>8</ObjectType>");
        strBuilder.append("<ObjectType>11</ObjectType><ObjectType>13</ObjectType><ObjectType>14</ObjectType><ObjectType>15</ObjectType><ObjectType>16</ObjectType>");
        strBuilder.append("<ObjectType>17</ObjectType><ObjectType>20</ObjectType>");
        strBuilder.append("</ObjectTypes>");
        strBuilder.append("<DataAlsoFlag>Y</DataAlsoFlag>");
        strBuilder.append("<CreatedByAppName></CreatedByAppName>");
        strBuilder.append("<Author></Author>");
        strBuilder.append("<AnnotationFlag>Y</AnnotationFlag>");
        strBuilder.append("<LinkDocFlag>Y</LinkDocFlag>");
        strBuilder.append("<PrevDocIndex>0</PrevDocIndex>");
        strBuilder.append("<IncludeSystemFolder>NN</IncludeSystemFolder>");
        strBuilder.append("<IncludeTrashFlag>N</IncludeTrashFlag>");
        strBuilder.append("<ThesaurusFlag>N</ThesaurusFlag>");
        strBuilder.append("</NGOSearchDocumentExt_Input>");
        genLog(strBuilder.toString());

        try {
            strOutputXml = DMSCallBroker.execute(strBuilder.toString(), strAppServerIp, Integer.parseInt(port), 0);
            xmlResponse = new DMSXmlResponse(strOutputXml);
            genLog(xmlResponse.toString());
            if (xmlResponse.getVal("Status").equals("0")) {
            	 String DocIndex = null;
                 DocIndex = xmlResponse.getVal("DocumentIndex");
            	 // A non-empty DocumentIndex means a document with this base name exists, so the
            	 // new name gets a timestamp to avoid a clash.
            	 if(DocIndex.length()>0){
                     // For example, "report.pdf" becomes "report_(" plus the
                     // yyyy_MM_dd_HH_mm_ss_SSS time plus ").pdf".
                     sFileName = sFileName +"_("+ strTime+")" +"."+ sExt;
                     genLog("Document Name with versioning: "+sFileName);
                     SearchDocFlag = true;
                     return sFileName;
                  }else {
                     // No match leaves SearchDocFlag as docadding set it, true, and the original
                     // name is returned below.
                     genLog("Document Not Exist !!!");
                  }
            } else {
                     errLog("Request XML Message: "+strBuilder);
                     errLog("Error in SearchDocument : " + strOutputXml);
                     // On a non-zero status the name is still returned, but the cleared flag stops
                     // docadding from uploading.
                     SearchDocFlag = false;
            }
         return FileNameExt;
        } catch (Exception ex) {
            System.out.println("Exception in SearchDocument : "+ex);
            errLog("Exception in SearchDocument : "+ex);
            ExceptionFlag = true;
			// docadding then uploads nothing.
			SearchDocFlag = false;
			return ex.getMessage();
        }
    }

/**
 * Ends the session given by the UserDBId. It returns true only for Status "0", and false for any
 * other status or an exception.
 */
public boolean DisconnectCabinet(String strEngineName, String strAppServerIp, String port,String session) {
        try {
            DMSXmlResponse xmlResponse = null;
			 genLog("Inside disconnect sessionid" + session);
            String inputxml = "<?xml version=1.0?>"
                + "<NGODisconnectCabinet_Input>"
                + "<Option>NGODisconnectCabinet</Option>"
                + "<CabinetName>" + xmlEscape(strEngineName) + "</CabinetName>"
                + "<UserDBId>" + xmlEscape(session) + "</UserDBId>"
                + "</NGODisconnectCabinet_Input>";
           
            genLog(inputxml);
            String sOutputXml = DMSCallBroker.execute(inputxml, strAppServerIp, Integer.parseInt(port), 0);
            xmlResponse = new DMSXmlResponse(sOutputXml);
            genLog(sOutputXml.toString());
            if (xmlResponse.getVal("Status").equalsIgnoreCase("0")) {
                genLog("Cabinet Disconnected Successfully!!");               
                return true;
            } else {
                errLog("Cabinet Not Disconnected Properly!!");
                errLog("Resquest Message: "+inputxml);
                errLog("Response Message: "+sOutputXml);
                    }
        } catch (Exception e) {
                errLog("Exception in Disconnecting : " + e);
        }
        return false;
    }

public boolean ReadIni(String strAppServerIp, String strUserName, String strPassword, String strEngineName, String datadefname, String datadefid, String strLogpath, String port,
        String httpport) throws FileNotFoundException, NullPointerException {
        boolean bRetVal = false;
        genLog("Inside ReadIni Function...");
        try {
            genLog("strAppServerIp : " + strAppServerIp);
            genLog("strUserName : " + strUserName);
            genLog("strPassword : ****");
            genLog("strEngineName : " + strEngineName);
            genLog("strLogpath : " + strLogpath);
            genLog("datadefname : " + datadefname);
            genLog("datadefid : " + datadefid);
            genLog("port : " + port);
            genLog("httpport :" + httpport);
            System.out.println("strAppServerIp : " + strAppServerIp);
            System.out.println("strUserName : " + strUserName);
            System.out.println("strPassword : ****");
            System.out.println("strEngineName : " + strEngineName);
            System.out.println("strLogpath : " + strLogpath);
            System.out.println("port : " + port);
            System.out.println("datadefname : " + datadefname);
            System.out.println("datadefid : " + datadefid);
            //check for empty values
            if (!strAppServerIp.equals("") && !strEngineName.equals("") && !strUserName.equals("") && !strPassword.equals("") && !datadefname.equals("") && !datadefid.equals("") && !strLogpath.equals("") && !httpport.equals("")) {
                bRetVal = true;
            } else {
                System.out.println("Value missing in ini file");
                genLog("Value missing in ini file");
                errLog("Value missing in ini file");
            }
        } catch (Exception e) {

            errLog("ERROR: Exception Caught :: " + e.getMessage());
        }
        return bRetVal;
    }

/**
 * Runs one upload from start to end and returns "Success" or a failure text. The failure text is
 * ErrorMsg, the connection result, or whatever ErrorMsg holds after a failed settings check.
 */
public String Main(String strAppServerIp, String strUserName, String strPassword, String strEngineName, String datadefname, String datadefid, String strLogpath, String port, 
        String strImgPath, String strODpath,String strDCvalues, String WebServiceFlag, String httpport,String splitFlag)
       
    {
        boolean flag=false;
        String sRetConnect = "";
		String session= "";
        // The finally block reads the ExceptionFlag of NGOC, the new instance made below, not this
        // one's. When a helper caught an exception, or one reached the catch below, the cabinet is
        // disconnected there even if the normal path already disconnected it.
        ExceptionFlag = false;
        genLog("Inside Main Function...");
        genLog("Incoming Parameters are...");
        genLog("strAppServerIp: "+strAppServerIp+" strUserName: "+strUserName+" strPassword: ****");
        genLog("strEngineName: "+strEngineName+" datadefname: "+datadefname+" datadefid: "+datadefid);
        genLog("Imagepath: "+strImgPath+" ODfolder: "+strODpath+" dataclassfeildsval: "+strDCvalues);
        genLog("WebServiceFlag: "+WebServiceFlag+" httpport: "+httpport+" port: "+port);
        // All work goes through this new instance, so its flags start fresh. ErrorMsg is static
        // and is shared with it.
        NGOconnectcabinet NGOC = new NGOconnectcabinet();
        try {
            genLog("Before ReadIni Calling...");
           
            boolean bretread = NGOC.ReadIni(strAppServerIp, strUserName, strPassword, strEngineName, datadefname, datadefid, strLogpath, port,httpport);
            genLog("Readini  Status (Main) - > " + bretread);
            System.out.println("After reading ini"+datadefid);
            if (bretread) {
                boolean sRetDisConnect = false;
                 System.out.println("splitFlag"+splitFlag);
                // Any splitFlag other than "Y", including null, takes the login path. That path
                // connects, uploads and then disconnects.
                if(!"Y".equals(splitFlag)){
                    sRetConnect = NGOC.ConnectCabinet(strAppServerIp, strEngineName, strUserName, strPassword, port);
			    genLog("ConnectCabinet Status (Main) -  > " + sRetConnect);
                    // A success result "SessionID~abc" gives ["SessionID", "abc"]. An error text
                    // has no "~", gives one element, and the && stops before index 1. "SessionID~"
                    // also gives one element, because split drops trailing empty strings, so index
                    // 1 throws into the catch.
                    String[]  userdbID = sRetConnect.split("~");
                    if(userdbID[0].equalsIgnoreCase("SessionID") && userdbID[1].length()>0){
                         session = userdbID[1];  
                      if (NGOC.docadding(strImgPath, strODpath, strEngineName, strAppServerIp, strUserName, strPassword, datadefname, datadefid, strDCvalues, WebServiceFlag, port, httpport,session)) {
                                    flag = true;
                        }
                     // The disconnect runs whether or not the upload worked. "Success" needs both
                     // the upload and the disconnect to succeed.
                     sRetDisConnect = NGOC.DisconnectCabinet(strEngineName, strAppServerIp, port,session);
                            genLog("DisConnectCabinet Status (Main) -  >" +sRetDisConnect);
                    if(sRetDisConnect && flag){
                            System.out.println("success");
                            return "Success";
                    }else{
                             errLog("DisConnectCabinet Status (Main) -  >" + sRetDisConnect);
                        System.out.println("Error");
                            return ErrorMsg;
                    }
                    }
                }else{
                    // An open session is tried first. "NA" from getSessionID means none was found
                    // or the request failed.
                    sRetConnect = NGOC.getSessionID(strAppServerIp, "ODCustomFile//checkSessionID.jsp", strUserName);
					System.out.println("sRetConnect 1111: "+sRetConnect);
                genLog("ConnectCabinet Status (Main) -  > " +sRetConnect);
					if(sRetConnect.equalsIgnoreCase("NA")){
					
					sRetConnect = NGOC.ConnectCabinet(strAppServerIp, strEngineName, strUserName, strPassword, port);
                   String[] userdbID = sRetConnect.split("~");
                    if(userdbID[0].equalsIgnoreCase("SessionID") && userdbID[1].length()>0){
                         session = userdbID[1]; 	
						if (NGOC.docadding(strImgPath, strODpath, strEngineName, strAppServerIp, strUserName, strPassword, datadefname, datadefid, strDCvalues, WebServiceFlag, port, httpport,session)) {
                                    flag = true;
									}
				
					// These branches leave the session open, so only the upload decides the result.
					genLog("DisConnectCabinet Status (Main) -  >" +sRetDisConnect);
                    if(flag){
                            System.out.println("success");
                            return "Success";
                    }else{
                             errLog("DisConnectCabinet Status (Main) -  >" + sRetDisConnect);
                        System.out.println("Error");
                            return ErrorMsg;
                    }
						}
                }else{
					// Any value other than "NA" is taken as the session as it is. An empty value
					// skips the upload and reaches the error return below.
					String userdbID = sRetConnect;
					if(userdbID.length()>0){
                         session = userdbID;  
                      if (NGOC.docadding(strImgPath, strODpath, strEngineName, strAppServerIp, strUserName, strPassword, datadefname, datadefid, strDCvalues, WebServiceFlag, port, httpport,session)) {
                                    flag = true;
                        }
                    
					genLog("DisConnectCabinet Status (Main) -  >" +sRetDisConnect);
                    if(flag){
                            System.out.println("success");
                            return "Success";
                    }else{
                             errLog("DisConnectCabinet Status (Main) -  >" + sRetDisConnect);
                        System.out.println("Error");
                            return ErrorMsg;
                    }
						}
					}
				}
                 // This line is reached whenever a branch did not get a usable session. The
                 // connection result, usually an error text, is returned.
                 errLog("ConnectCabinet Error Message (Main) -  >" + sRetConnect);
              genLog("ConnectCabinet Error Message (Main) -  >" + sRetConnect);
                 return sRetConnect;
            } else {
                
                // When the settings check fails, nothing is connected, and the method ends with
                // the current ErrorMsg.
                errLog("Readini  Status (Main) - > " + bretread);                
                genLog("Readini  Status (Main) - > " + bretread);
            }
        } catch (Exception x) {
            // Exceptions from any step, including a file name with no dot, end here. Setting the
            // flag makes the finally block try a disconnect with whatever session was obtained,
            // which may be empty.
            x.printStackTrace();
            errLog("Exception!!! In Main Function: " + x.getMessage());
            NGOC.ExceptionFlag = true;
        } finally {
            boolean sRetDisConnect = false;
            if(NGOC.ExceptionFlag){
                // This runs even after a return in the try block, so a disconnect can follow a
                // result that has already been chosen.
                sRetDisConnect = NGOC.DisconnectCabinet(strEngineName, strAppServerIp, port,session);
                genLog("DisConnectCabinet Status (Main) - >" +sRetDisConnect);
            }
        }
        // Reached after a failed settings check or an exception, returning the last stored failure
        // text.
        return ErrorMsg;
    }
}
