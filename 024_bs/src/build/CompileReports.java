// Build step (exec-maven-plugin, process-classes): compiles every .jrxml report template of the
// first folder into a .jasper file of the same name in the second folder.
import java.io.File;

import net.sf.jasperreports.engine.JasperCompileManager;

public class CompileReports {

    public static void main(String[] args) throws Exception {
        File target = new File(args[1]);
        target.mkdirs();
        for (File source : new File(args[0]).listFiles((dir, name) -> name.endsWith(".jrxml"))) {
            String name = source.getName().replace(".jrxml", ".jasper");
            JasperCompileManager.compileReportToFile(source.getPath(), new File(target, name).getPath());
        }
    }
}
