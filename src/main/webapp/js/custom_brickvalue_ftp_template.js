// Published over SFTP: the latest readings of brick {IDTOREPLACE} (series of [time in ms, value]),
// shown in the element with id "brickvalue_ftp_{IDTOREPLACE}" of the page that includes this file.
(function (data) {
	window.addEventListener("load", function () {
		var el = document.getElementById("brickvalue_ftp_{IDTOREPLACE}");
		if (el) { el.textContent = JSON.stringify(data); }
	});
})({DATA_BRICKVALUES_JSON});
