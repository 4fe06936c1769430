#!/usr/bin/env python3
"""Stand-in for the XBee gateway: the device process that owns the XBee coordinator radio and
talks to the server only through files.

It watches filetrigger.dir.tobrick, executes each command file the server writes against the
radios described in xbee_gateway_radios.json (addresses, ports, readings, output pins, direct
rules, version) and answers into filetrigger.dir.frombrick (RADC, RCOORDIADC, RDOW, RDOP, PING,
ND) or filetrigger.dir.brickconfig (SLIST, PLIST, RVERSI, RDRL, WRDRL). Command files stay where
they are (the server moves them). Its state is xbeestatusfiles.dir/xbee_gateway_state.json: the
names already answered, and what changed on the radios (pins switched by sendSPTBn, inputs set by
an event, rules stored by writeDRULE) over the data file, so a later RDOP or readDRULE shows it.
Delete the state file to start again from the data file.

  python3 stubs/xbee_gateway.py [--once]                   answer commands (loop every 0.5 s)
  python3 stubs/xbee_gateway.py event <addr> <port> [val]  the radio sends an EVENT for a port
"""
import argparse, contextlib, fcntl, json, logging, os, random, string, sys, tempfile, time
from datetime import datetime, timezone

HERE = os.path.dirname(os.path.abspath(__file__))
log = logging.getLogger("xbee_gateway")


def read_properties(path):
	props = {}
	with open(path, encoding="latin-1") as f:
		for line in f:
			line = line.strip()
			if line and line[0] not in "#!" and "=" in line:
				key, value = line.split("=", 1)
				props[key.strip()] = value.strip().replace("\\\\", "\\")
	return props


def now_ts():
	return datetime.now(timezone.utc).strftime("%Y-%m-%d %H:%M:%S.%f")[:-3]


def addr39(addr16):
	return ",".join("0x" + addr16[i:i + 2] for i in range(0, 16, 2))


def short_addr(address):
	"""0x00,0x13,... or 0013a2...(_port) -> 16 hex characters in lower case."""
	return address.split("_")[0].replace("0x", "").replace(",", "").lower()


def reading(value):
	"""A number, or [min, max] for a random reading in that range."""
	if isinstance(value, list):
		x = random.uniform(value[0], value[1])
		return round(x) if all(isinstance(v, int) for v in value) else round(x, 2)
	return value


def mtime(path):
	try:
		return os.path.getmtime(path)
	except FileNotFoundError:
		return 0


def new_correl():
	return "".join(random.choices(string.ascii_letters + string.digits, k=8))


class Gateway:
	def __init__(self, props, data_path):
		self.dirs = {k: props["filetrigger.dir." + k + ".unix"] for k in ("tobrick", "frombrick", "brickconfig")}
		status_dir = props.get("xbeestatusfiles.dir.unix", HERE)
		os.makedirs(status_dir, exist_ok=True)
		self.state_path = os.path.join(status_dir, "xbee_gateway_state.json")
		self.data_path = data_path
		self.data = self.state = None

	@contextlib.contextmanager
	def locked(self):
		"""Holds the state file (one gateway pass at a time) and writes it back afterwards."""
		with open(self.state_path, "a+") as f:
			fcntl.flock(f, fcntl.LOCK_EX)
			f.seek(0)
			self.state = json.loads(f.read() or '{"answered": [], "changed": {}}')
			yield
			f.seek(0)
			f.truncate()
			json.dump(self.state, f, indent=1)

	def load(self):
		with open(self.data_path) as f:
			self.data = json.load(f)
		for r in self.data["radios"]:
			for kind, values in self.state["changed"].get(r["addr"].lower(), {}).items():
				r.setdefault(kind, {}).update(values)

	def change(self, radio, kind, key, value):
		radio.setdefault(kind, {})[key] = value
		self.state["changed"].setdefault(radio["addr"].lower(), {}).setdefault(kind, {})[key] = value

	def radio(self, address):
		for r in self.data["radios"]:
			if r["addr"].lower() == short_addr(address):
				return r
		return None

	def write_answer(self, folder, name, line):
		"""Created beside the folder and renamed in, so the server never sees half a file."""
		target = self.dirs[folder]
		fd, tmp = tempfile.mkstemp(dir=os.path.dirname(target.rstrip("/")), prefix=".xbee_gateway_")
		with os.fdopen(fd, "w") as f:
			f.write("\t".join(str(x) for x in line) + "\n")
		os.replace(tmp, os.path.join(target, name))
		log.info("%s/%s: %s", folder, name, "  ".join(str(x) for x in line))

	# ---- the command loop

	def run_once(self):
		with self.locked():
			self.load()
			answered = set(self.state["answered"])
			tobrick = self.dirs["tobrick"]
			names = [n for n in os.listdir(tobrick) if n.endswith(".txt") and os.path.isfile(os.path.join(tobrick, n))]
			names.sort(key=lambda n: (mtime(os.path.join(tobrick, n)), n))
			for name in names:
				if name not in answered:
					try:
						if self.execute(os.path.join(tobrick, name)):
							answered.add(name)
					except Exception:
						log.exception("ignored %s", name)
						answered.add(name)
			self.state["answered"] = [n for n in names if n in answered]

	def execute(self, path):
		"""Returns False while the file is still being written (tried again next round)."""
		try:
			with open(path) as f:
				fields = [x.strip() for x in f.read().strip().split("\t")]
			age = time.time() - os.path.getmtime(path)
		except FileNotFoundError:
			return False
		complete = len(fields) == (12 if len(fields) > 1 and fields[1] == "writeDRULE" else 5)
		if not complete:
			if age < 2:
				return False
			log.error("ignored %s: not a command line %s", os.path.basename(path), fields)
			return True
		address, command, param, correl = fields[0], fields[1], fields[2:-2], fields[-2]
		handler = getattr(self, "cmd_" + ("sendSPT" if command.startswith("sendSPTB") else command), None)
		if handler is None:
			log.error("ignored %s: unknown command %s", os.path.basename(path), command)
			return True
		if command in ("readCoordiADC", "findall"):
			handler(correl, age)
			return True
		radio = self.radio(address)
		if radio is None:
			log.warning("no radio %s answers %s (not in %s)", address, command, self.data_path)
		else:
			handler(radio, command, param[0] if len(param) == 1 else param, correl, age)
		return True

	# ---- asynchronous pulls: answers in frombrick

	def cmd_readADC(self, radio, command, port, correl, age):
		value = radio["ports"].get("F" + port)
		if value is None:
			log.warning("radio %s has no ADC port F%s", radio["addr"], port)
			return
		self.write_answer("frombrick", "RADC_" + correl + ".txt",
			[addr39(radio["addr"]), "RADC", correl, port, reading(value), now_ts()])

	def cmd_readCoordiADC(self, correl, age):
		adc = self.data.get("basestation", {})
		values = ["ad%d[%s]" % (n, "null" if adc.get("ADC%d" % n) is None else reading(adc["ADC%d" % n])) for n in range(4)]
		self.write_answer("frombrick", "RCOORDIADC_" + correl + ".txt",
			["BASESTATION", "RCOORDIADC", correl] + values + [correl, now_ts(), "EXECUTIONTIME=%d" % (age * 1000)])

	def cmd_readOW(self, radio, command, sensor, correl, age):
		value = {k.lower(): v for k, v in radio.get("onewire", {}).items()}.get(sensor.lower())
		if value is None:
			log.warning("radio %s has no 1-Wire sensor %s", radio["addr"], sensor)
			return
		self.write_answer("frombrick", "RDOW_" + correl + ".txt",
			[addr39(radio["addr"]), "RDOW", correl, reading(value), now_ts(), "EXECUTIONTIME=%d" % (age * 1000)])

	def cmd_RDOP(self, radio, command, param, correl, age):
		pins = "".join("1" if radio["ports"].get("B%d" % n) else "0" for n in range(7, -1, -1))
		self.write_answer("frombrick", "RDOP_" + correl + ".txt",
			[addr39(radio["addr"]), "RDOP", correl, pins, now_ts(), "EXECUTIONTIME=%d" % (age * 1000)])

	def cmd_sendPING(self, radio, command, param, correl, age):
		self.write_answer("frombrick", "PING_" + correl + ".txt",
			[addr39(radio["addr"]), "PING", correl, now_ts(), "EXECUTIONTIME=%d" % (age * 1000)])

	def cmd_findall(self, correl, age):
		for r in self.data["radios"]:
			self.write_answer("frombrick", "ND_" + correl + "_" + r["addr"] + ".txt",
				[addr39(r["addr"]), "ND", r.get("my", "FFFE") + "/" + r.get("ni", ""), correl, now_ts()])

	def cmd_sendSPT(self, radio, command, value, correl, age):
		port = command[len("sendSPT"):]
		if port not in radio["ports"]:
			log.warning("radio %s has no output port %s", radio["addr"], port)
			return
		self.change(radio, "ports", port, 1 if int(value) else 0)
		log.info("radio %s: %s = %s", radio["addr"], port, radio["ports"][port])

	# ---- synchronous configuration requests: answers in brickconfig

	def cmd_sendSLIST(self, radio, command, param, correl, age, letters="ADEF"):
		groups = {}
		for port in sorted(radio["ports"]):
			if port[0] in letters:
				groups[port[0]] = groups.get(port[0], "") + port[1:]
		lines = [[letter, digits] for letter, digits in groups.items()]
		if letters != "B":
			lines += [["OW", sensor] for sensor in radio.get("onewire", {})]
		for n, line in enumerate(lines):
			self.write_answer("brickconfig", "%s_%s_%d.txt" % (command[4:], correl, n + 1),
				[addr39(radio["addr"]), command[4:], correl] + line)

	def cmd_sendPLIST(self, radio, command, param, correl, age):
		self.cmd_sendSLIST(radio, command, param, correl, age, letters="B")

	def cmd_readVERSION(self, radio, command, param, correl, age):
		self.write_answer("brickconfig", "RVERSI_" + correl + ".txt",
			[addr39(radio["addr"]), "RVERSI", correl, radio.get("version", "1.0")])

	def cmd_readDRULE(self, radio, command, rule_id, correl, age):
		rule = radio.get("rules", {}).get(rule_id, [rule_id, "00", "0", "0", "0", "NO", "0", "0"])
		self.write_answer("brickconfig", "RDRL_" + correl + ".txt",
			[addr39(radio["addr"]), "RDRL", correl] + rule + [now_ts()])

	def cmd_writeDRULE(self, radio, command, rule, correl, age):
		"""rule: ruleId, event, compvaluea, compvalueow, operation, action, actionvalue, status"""
		self.change(radio, "rules", rule[0], rule)
		self.write_answer("brickconfig", "WRDRL_" + correl + ".txt",
			[addr39(radio["addr"]), "WRDRL", correl] + rule + [now_ts()])

	# ---- push event

	def event(self, address, port, value):
		with self.locked():
			self.load()
			self.send_event(address, port, value)

	def send_event(self, address, port, value):
		radio = self.radio(address)
		if radio is None or port not in radio["ports"]:
			sys.exit("no port %s on radio %s in %s" % (port, address, self.data_path))
		if value is None:
			old = radio["ports"][port]
			value = reading(old) if port[0] == "F" else (0 if old else 1)
		if not isinstance(radio["ports"][port], list):
			self.change(radio, "ports", port, value)
		correl = new_correl()
		self.write_answer("frombrick", "EVENT_%s_%s_%s.txt" % (radio["addr"], port, correl),
			[addr39(radio["addr"]), "EVENT", correl, port, value, now_ts()])


def main():
	p = argparse.ArgumentParser(description="XBee gateway stand-in")
	p.add_argument("--props", default="/usr/share/tomcat/lib/tmor.properties")
	p.add_argument("--data", default=os.path.join(HERE, "xbee_gateway_radios.json"))
	p.add_argument("--once", action="store_true", help="answer the command files there now and exit")
	p.add_argument("event", nargs="*", help="event <addr> <port> [value]")
	a = p.parse_args()
	logging.basicConfig(level=logging.INFO, format="%(asctime)s xbee_gateway %(levelname)s %(message)s")
	gw = Gateway(read_properties(a.props), a.data)
	if a.event:
		if a.event[0] != "event" or len(a.event) not in (3, 4):
			p.error("usage: event <addr> <port> [value]")
		gw.event(a.event[1], a.event[2], json.loads(a.event[3]) if len(a.event) == 4 else None)
		return
	while True:
		try:
			gw.run_once()
		except (OSError, ValueError) as e:  # e.g. the data file being edited: next round
			log.error("%s", e)
			if a.once:
				sys.exit(1)
		if a.once:
			return
		time.sleep(0.5)


if __name__ == "__main__":
	main()
