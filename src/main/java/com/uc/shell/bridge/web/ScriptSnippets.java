/*
 * Each method returns a self-calling script without a javascript: prefix, so a caller must add one
 * before using loadUrl.
 */
package com.uc.shell.bridge.web;

/** Scripts injected into bridged pages: image clicks and list, result polling, page status. */
final class ScriptSnippets {

    static String getImageScript() {
        // Does nothing unless window.ucweb exists; the __bridged flag keeps a re-run from adding a
        // second click handler, and a click reports the image's index as a string id.
        return "(function(){if(!window.ucweb)return;var imgs=document.images,data=[];"
                + "for(var i=0;i<imgs.length;i++){(function(img,i){data.push({src:img.src});"
                + "if(!img.__bridged){img.__bridged=true;img.addEventListener('click',function(){"
                + "ucweb.startRequest('shell.jsdk.bimg.clicked',[JSON.stringify({src:img.src,id:''+i})]);});}})(imgs[i],i);}"
                + "ucweb.startRequest('shell.jsdk.bimg.result',[JSON.stringify({data:data}),'true']);})();";
    }

    static String getPollingScript() {
        return "(function(){window.ucapi=window.ucapi||{};window.ucapi.polling=true;})();";
    }

    static String getStatusScript() {
        return "(function(){window.ucapi=window.ucapi||{};window.ucapi.ready=true;})();";
    }
}
