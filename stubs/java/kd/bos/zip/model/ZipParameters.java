// Stand-in for the platform's zip ZipParameters: entry name and comment of a zip entry (zip4j's parameters).
package kd.bos.zip.model;

public class ZipParameters extends net.lingala.zip4j.model.ZipParameters {
}
