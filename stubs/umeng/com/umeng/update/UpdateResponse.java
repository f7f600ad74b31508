// Stand-in for the Umeng update SDK's answer (not served by any registry here): it carries nothing.
package com.umeng.update;

public class UpdateResponse {
}
