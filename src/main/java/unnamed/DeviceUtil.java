package unnamed;

public class DeviceUtil {

   /** True when the VM may use less than 64 MB, so images are decoded smaller. */
   public static boolean isSmallDevice() {
      return Runtime.getRuntime().maxMemory() < 64L * 1024 * 1024;
   }
}
