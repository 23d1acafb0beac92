// Stand-in for the Tencent cloud upload SDK's result of an upload; the app reads nothing from it.
package com.tencent.upload.task.data;

public class FileInfo {
}
