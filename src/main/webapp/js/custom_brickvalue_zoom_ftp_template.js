// Published over SFTP: the latest readings of brick {IDTOREPLACE} for a zoomable chart (series of
// [time in ms, value]), shown in the element with id "brickvalue_zoom_ftp_{IDTOREPLACE}".
(function (data) {
	window.addEventListener("load", function () {
		var el = document.getElementById("brickvalue_zoom_ftp_{IDTOREPLACE}");
		if (el) { el.textContent = JSON.stringify(data); }
	});
})({DATA_BRICKVALUES_JSON});
