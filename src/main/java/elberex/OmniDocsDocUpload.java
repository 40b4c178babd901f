/*
 * Logs the upload parameters with the password masked, then passes every argument unchanged to
 * NGOconnectcabinet.Main and returns its result. A "Fail" result only adds a log line pointing to
 * the error log. If Main throws, or returns null so that equalsIgnoreCase throws, the stack trace
 * is printed and null is returned.
 */
package elberex;

public class OmniDocsDocUpload
{
    public String UploadDocToOD(String strAppServerIp,String strUserName,String strPassword,String strEngineName,String datadefname,String datadefid,String strLogpath,String port,String path,String ODfolder,String dataclassfeildsval,String WebServiceFlag,String httpport, String splitFlag)
    {
       String SngclassMain = null;
        try
        {
            NGOconnectcabinet concabinet= new NGOconnectcabinet();
            
            NGOconnectcabinet.genLog("Inside UploadDocToOD Function...");
            NGOconnectcabinet.genLog("Incoming Parameters are...");
            NGOconnectcabinet.genLog("strAppServerIp: " +strAppServerIp+" strUserName: " +strUserName+ " strPassword: ****");
            NGOconnectcabinet.genLog("strEngineName: " +strEngineName+" datadefname: " +datadefname+" datadefid: " +datadefid );
            NGOconnectcabinet.genLog("Imagepath: " +path+ " ODfolder: " +ODfolder+ " dataclassfeildsval: " +dataclassfeildsval);
            NGOconnectcabinet.genLog("WebServiceFlag: " +WebServiceFlag+ " httpport: " +httpport+ " port: " +port);
            
            SngclassMain = concabinet.Main(strAppServerIp, strUserName, strPassword, strEngineName, datadefname, datadefid,strLogpath, port, path,ODfolder,dataclassfeildsval,WebServiceFlag,httpport,splitFlag);
            NGOconnectcabinet.genLog("Return Value from NGOconnectcabinet Main : " +SngclassMain);
            if(SngclassMain.equalsIgnoreCase("Fail"))
            {
                NGOconnectcabinet.genLog("[ERROR]Refer the ErrorLog For more Details");
            }
            
        } catch(Exception x)
        {
            x.printStackTrace();
        }
        return SngclassMain;
    }
}
