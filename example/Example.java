import branedor.OmniDocsGetDocList;
import deletedocument.OmniDocsDocDelete;
import elberex.OmniDocsDocUpload;
import lanmerex.OmniDocsDCAddition;

import java.util.Arrays;

/**
 * The example of this library: calls one of its four entry points with the arguments as given and
 * prints the returned value on its last line.
 *
 * Example list FolderList Status
 * Example delete parentFolderIndex FolderName DocumentName
 * Example upload (the fourteen arguments of UploadDocToOD, in their order)
 * Example dataclass userName passWord DCfieldsval DCkeyField DCkeyval splitFlag
 */
public class Example {

    public static void main(String[] args) {
        // Drops the command word, so a[0] is the first argument after it. With no arguments at all
        // this throws before the switch, and too few arguments for a command throw
        // ArrayIndexOutOfBoundsException.
        String[] a = Arrays.copyOfRange(args, 1, args.length);
        String result;
        // Commands match case-sensitively, and arguments beyond what a command takes are ignored.
        switch (args[0]) {
            case "list":
                result = new OmniDocsGetDocList().BraneDorOD(a[0], a[1]);
                break;
            case "delete":
                result = OmniDocsDocDelete.DeleteDocFromOD(a[0], a[1], a[2]);
                break;
            case "upload":
                result = new OmniDocsDocUpload().UploadDocToOD(a[0], a[1], a[2], a[3], a[4], a[5], a[6], a[7], a[8], a[9],
                        a[10], a[11], a[12], a[13]);
                break;
            case "dataclass":
                result = OmniDocsDCAddition.DataclassAdditioninOD(a[0], a[1], a[2], a[3], a[4], a[5]);
                break;
            default:
                throw new IllegalArgumentException("Not list, delete, upload or dataclass: " + args[0]);
        }
        System.out.println("Result: " + result);
    }
}
