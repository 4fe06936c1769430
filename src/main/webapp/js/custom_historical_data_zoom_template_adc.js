// Published over SFTP: the daily history of ADC brick {IDTOREPLACE} (min, max, average, percentiles,
// std dev and count per day), shown in the element with id "historical_{IDTOREPLACE}".
(function (data) {
	window.addEventListener("load", function () {
		var el = document.getElementById("historical_{IDTOREPLACE}");
		if (el) { el.textContent = JSON.stringify(data); }
	});
})({MYDATA});
